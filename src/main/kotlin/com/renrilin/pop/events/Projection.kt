package com.renrilin.pop.events

/**
 * All members except lastAppliedPosition have defaults, and the hooks do nothing unless
 * overridden.
 */
interface Projection {

    /**
     * [lastAppliedPosition] returns the position of the last event applied by this projection.
     */
    val lastAppliedPosition: Long

    /**
     * [applyUnitOfWork] applies the projection. [work] is a function that applies
     * the event. The default implementation just calls the function.
     */
    fun applyUnitOfWork(work: () -> Unit) {
        // Invokes work once, synchronously. An override that never calls it leaves the event
        // unapplied.
        work.invoke()
    }

    /**
     * [beforeEventApplied] is called with [eventData] and [context] before the event is applied to
     * the projection.
     */
    fun beforeEventApplied(
        eventData: DomainEventData,
        context: EventContext,
    ) {
    }

    /**
     * [afterEventApplied] is called with [eventData] and [context] after the event is applied to
     * the projection.
     */
    fun afterEventApplied(
        eventData: DomainEventData,
        context: EventContext,
    ) {
    }

    /**
     * [batchCompleted] is called when a batch of events has been applied to the projection.
     * The [maxPositionApplied] is the maximum position applied to this projection.
     */
    fun batchCompleted(
        maxPositionApplied: Long,
    ) {}
}
