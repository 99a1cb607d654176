package com.renrilin.pop.events

/**
 * A stored POP event that does not carry a stream key.
 *
 * @property data The event data payload, structured as a `DomainEventData`.
 * @property context The event's metadata, stored as an `UnkeyedEventContext`.
 */
data class UnkeyedStoredEvent(
    override val data: DomainEventData,
    override val context: UnkeyedEventContext,
) : StoredEvent()
