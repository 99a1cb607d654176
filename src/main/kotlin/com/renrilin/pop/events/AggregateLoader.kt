/*
 * Turns a stream key into the initial data for a transaction.
 */
package com.renrilin.pop.events

interface AggregateLoader {
    fun <EVENT: AggregateEventData> load(
        streamKey: StreamKey<EVENT>,
        services: AggregateRepoServices
    ) : TxInitData<EVENT>
}
