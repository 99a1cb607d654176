/*
 * Sealed base class for stored events; each one gives its event data and its context.
 */
package com.renrilin.pop.events

sealed class StoredEvent {
  abstract val data: DomainEventData
  abstract val context: EventContext
}
