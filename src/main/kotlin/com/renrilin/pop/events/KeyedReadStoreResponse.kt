/*
 * Keyed read result: typed stored events and highest position examined.
 */
package com.renrilin.pop.events

data class KeyedReadStoreResponse<EVENT: DomainEventData>(
    val events: List<KeyedStoredEvent<EVENT>>,
    val maxPositionExamined: Long,
)
