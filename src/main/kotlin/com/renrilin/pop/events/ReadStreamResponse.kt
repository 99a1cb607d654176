/*
 * Holds the result of reading a stream: its stored events and an optional snapshot.
 */
package com.renrilin.pop.events

data class ReadStreamResponse<EVENT : DomainEventData>(
  val events: List<KeyedStoredEvent<EVENT>>,
  val snapshot: AggregateStreamSnapshot? = null
)
