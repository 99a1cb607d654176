/*
 * Keeps the last applied position in memory: each applied event sets it to that event's position,
 * and subclasses react through afterEventApplied_ because the position-tracking overrides are
 * final.
 */
package com.renrilin.pop.events

/**
 * Base [Projection] that keeps track of the last applied position in memory.
 */
abstract class InMemoryProjection: Projection {

    private var appliedPosition: Long = 0

    final override val lastAppliedPosition: Long
        get() = appliedPosition

    override fun beforeEventApplied(eventData: DomainEventData, context: EventContext) {}

    final override fun afterEventApplied(eventData: DomainEventData, context: EventContext) {
        appliedPosition = context.position

        afterEventApplied_(eventData, context)
    }

    protected open fun afterEventApplied_(eventData: DomainEventData, context: EventContext) {}

    final override fun batchCompleted(maxPositionApplied: Long) {
        // A batch maximum below the current position, such as 5 after 7, leaves 7.
        if (maxPositionApplied > appliedPosition) {
            appliedPosition = maxPositionApplied
        }
    }

    override fun applyUnitOfWork(work: () -> Unit) {
        work()
    }
}
