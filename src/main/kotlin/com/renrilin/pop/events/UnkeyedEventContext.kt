/*
 * Event context holding stream name, metadata, store position and timestamp; the aggregate context
 * is optional and null unless given.
 */
package com.renrilin.pop.events

import com.renrilin.pop.DomainObject
import java.time.Instant

data class UnkeyedEventContext(
    override val stream: StreamName,
    override val metadata: List<DomainObject>,
    override val position: Long,
    override val timestamp: Instant,
    override val aggregateContext: AggregateEventContext? = null
): EventContext()
