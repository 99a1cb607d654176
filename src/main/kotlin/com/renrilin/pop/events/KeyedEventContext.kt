/*
 * Event context tied to a typed stream key, with metadata, position, timestamp and an aggregate
 * context that defaults to null.
 */
package com.renrilin.pop.events

import com.renrilin.pop.DomainObject
import java.time.Instant

data class KeyedEventContext<EVENT: DomainEventData>(
    override val stream: StreamKey<EVENT>,
    override val metadata: List<DomainObject>,
    override val position: Long,
    override val timestamp: Instant,
    override val aggregateContext: AggregateEventContext? = null,
) : EventContext()
