/*
 * Pairs an event's stream version with an optional event id.
 */
package com.renrilin.pop.events

data class AggregateEventContext(
    val streamVersion: Int,
    val eventId: String?
)
