/*
 * Stored event pairing typed data with its keyed event context.
 */
package com.renrilin.pop.events

data class KeyedStoredEvent<EVENT: DomainEventData>(
    override val data: EVENT,
    override val context: KeyedEventContext<EVENT>,
) : StoredEvent()
