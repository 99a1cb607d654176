/*
 * Contract for handlers that apply events from their stream keys to a projection state.
 */
package com.renrilin.pop.events

interface StreamHandler<PROJECTION : Projection, EVENT : DomainEventData> {
  val streamKeys: Set<SimpleStreamKey<EVENT>>

  fun apply(storedEvent: StoredEvent, state: PROJECTION)
}
