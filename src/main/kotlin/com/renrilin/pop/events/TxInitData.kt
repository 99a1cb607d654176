/*
 * Holds what starts a transaction on one stream: its events, domain map and an optional snapshot.
 */
package com.renrilin.pop.events

import com.renrilin.pop.schema.DomainMap

class TxInitData<IMPL_EVENT : AggregateEventData>(
    val streamKey: StreamKey<IMPL_EVENT>,
    val events: List<IMPL_EVENT>,
    val domainMap: DomainMap,
    val snapshot: AggregateStreamSnapshot? = null
)
