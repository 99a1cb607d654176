/*
 * Sealed base for the context stored with an event: its stream, metadata, position, timestamp and
 * optional aggregate context.
 */
package com.renrilin.pop.events

import com.renrilin.pop.DomainObject
import java.time.Instant

sealed class EventContext {
    abstract val stream: StreamName
    abstract val metadata: List<DomainObject>
    abstract val position: Long
    abstract val timestamp: Instant
    abstract val aggregateContext: AggregateEventContext?
}
