/*
 * Bundles the event store reader, the writer and the domain map with two hooks that run per event.
 * One hook makes an event id, by default a fresh lowercase random UUID. The other makes metadata
 * objects, an empty list by default.
 */
package com.renrilin.pop.events

import com.renrilin.pop.DomainObject
import com.renrilin.pop.schema.DomainMap
import java.util.UUID

class AggregateRepoServices(
    val reader: EventStoreReader,
    val writer: EventStoreWriter,
    val domainMap: DomainMap,

    private val eventIdFactory: (AggregateEventData) -> String = Companion::defaultIdFactory,
    private val metadataFactory: (AggregateEventData) -> List<DomainObject> = Companion::defaultMetadataFactory
) {

    companion object {
        fun defaultIdFactory(eventData: AggregateEventData): String = UUID.randomUUID().toString().lowercase()
        fun defaultMetadataFactory(eventData: AggregateEventData): List<DomainObject> = listOf()
    }

    fun getEventId(eventData: AggregateEventData): String {
        return this.eventIdFactory(eventData)
    }

    /**
     * Returns whatever metadataFactory yields for the event.
     */
    fun getActorContext(eventData: AggregateEventData): List<DomainObject> {
        return this.metadataFactory(eventData)
    }

}
