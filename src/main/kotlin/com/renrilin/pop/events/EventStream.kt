package com.renrilin.pop.events

import kotlin.reflect.KClass

/**
 * Base class for event streams carrying events of type [EVENT].
 */
abstract class EventStream<EVENT: DomainEventData> (
    protected val eventClass: KClass<EVENT>
) {

    protected fun getIdFrom(
        context: EventContext,
        type: String,
    ): String {
        // Throws IllegalArgumentException when the stream has no ID for type, so callers never
        // receive null.
        return context.stream.getIdFor(type) ?: throw IllegalArgumentException(
            "'${type}' does not have an ID"
        )
    }
}
