/*
 * Loads an aggregate's events into transaction init data. It reads the stream through the
 * snapshot-aware reader method in pages of up to 1000 events and stops when a read returns none.
 */
package com.renrilin.pop.events

import com.renrilin.pop.bulletin.BulletinException
import com.renrilin.pop.or
import kotlin.reflect.full.cast

open class DefaultAggregateLoader : AggregateLoader {
    override fun <EVENT : AggregateEventData> load(streamKey: StreamKey<EVENT>, services: AggregateRepoServices): TxInitData<EVENT> {
        return loadFromEventStore(streamKey, services)
    }

    protected fun <EVENT : AggregateEventData> loadFromEventStore(streamKey: StreamKey<EVENT>, services: AggregateRepoServices, startingVersion: Int = 0): TxInitData<EVENT> {
        var loadVersion = startingVersion
        var eventCount = 0
        val events = mutableListOf<EVENT>()

        do {
            // On an error result the lambda throws a BulletinException that carries the error.
            val storeContents = services.reader.readAggregateStreamUsingLatestSnapshot(streamKey, loadVersion, 1000).or { error ->
                throw BulletinException(error)
            }
            eventCount = storeContents.events.size

            if (storeContents.events.size > 0) {
                events.addAll(
                    storeContents.events.map { eventData ->
                        streamKey.eventClass.cast(eventData.data)
                    }
                )

                val lastLoadedEvent = storeContents.events.last()

                // The next page starts from the last event's stream version. An event with no
                // aggregate context stops the whole load with an exception.
                loadVersion = lastLoadedEvent.context.aggregateContext?.streamVersion
                    ?: throw Exception("No aggregate context was available when loading events for aggregate stream")
            }
        } while (eventCount > 0)

        return TxInitData(streamKey, events, services.domainMap)
    }
}
