/*
 * Untyped read result: stored events and highest position examined.
 */
package com.renrilin.pop.events

data class ReadStoreResponse
(
    val events: List<StoredEvent>,
    val maxPositionExamined: Long,
)
