/*
 * Sends each stored event to a dispatcher picked by the exact runtime class of its data and runs
 * the beforeApply and afterApply hooks around that call. Subclasses supply the dispatcher map and
 * may override the hooks.
 */
package com.renrilin.pop.events

import kotlin.reflect.KClass

abstract class SingleStreamTypeHandler<PROJECTION : Projection, EVENT : DomainEventData>(
  streamKeys: Set<SimpleStreamKey<EVENT>>
) : StreamHandler<PROJECTION, EVENT> {
  override val streamKeys = streamKeys
  protected abstract val dispatchers: Map<KClass<*>, (DomainEventData, EventContext, PROJECTION) -> Unit>

  override fun apply(storedEvent: StoredEvent, state: PROJECTION) {
    // The lookup matches the exact class, so a subclass of a mapped event type finds no entry.
    val dispatcher = dispatchers[storedEvent.data::class]

    if (dispatcher != null) {
      beforeApply(storedEvent.data, storedEvent.context, state)
      dispatcher.invoke(storedEvent.data, storedEvent.context, state)
      afterApply(storedEvent.data, storedEvent.context, state)
    } else {
      // By default this throws IllegalArgumentException, so an unmapped event stops apply.
      handleUnrecognizedEvent(storedEvent.data, storedEvent.context, state)
    }
  }

  protected open fun beforeApply(eventData: DomainEventData, context: EventContext, state: PROJECTION) {}

  protected open fun afterApply(eventData: DomainEventData, context: EventContext, state: PROJECTION) {}

  protected open fun handleUnrecognizedEvent(eventData: DomainEventData, context: EventContext, state: PROJECTION) {
    throw IllegalArgumentException("${this::class.simpleName} does not handle events of type ${eventData::class.simpleName}.")
  }
}
