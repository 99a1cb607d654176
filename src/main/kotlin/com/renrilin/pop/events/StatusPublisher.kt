/*
 * Base class for publishers that write status events to the one stream key fixed when they are
 * built.
 */
package com.renrilin.pop.events

import com.renrilin.pop.DomainObject
import com.renrilin.pop.Res

abstract class StatusPublisher<EVENT : StatusEventData> protected constructor(
  private val writer: EventStoreWriter,
  private val streamKey: StreamKey<EVENT>
) {
  protected fun publishStatusEvent(
    event: EVENT,
    metadata: List<DomainObject> = listOf()
  ): Res<WriteStoreResponse> {
    // Each call writes exactly one event with its metadata, which defaults to an empty list.
    return writer.writeStatusStream(streamKey, listOf(SubmittedStatusEvent(event, metadata)))
  }
}
