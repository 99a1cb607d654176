/*
 * Pairs aggregate event data with metadata and an event id that may be null.
 */
package com.renrilin.pop.events

import com.renrilin.pop.DomainObject

data class SubmittedAggregateEvent<EVENT : AggregateEventData>(
    override val data: EVENT,
    override val metadata: List<DomainObject>,
    val eventId: String?
) : SubmittedEvent<EVENT>(data, metadata)
