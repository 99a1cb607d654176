/*
 * Describes an aggregate transaction on one stream, with commit and snapshot.
 */
package com.renrilin.pop.events

interface TxBuilder<EVENT : AggregateEventData> {

    val streamKey: StreamKey<EVENT>
    fun commit(action: (newEvents: List<EVENT>, version: Int) -> Unit)
    fun snapshot()
}
