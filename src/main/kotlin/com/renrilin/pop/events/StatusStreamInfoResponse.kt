/*
 * Holds the stream info for a status stream: its name and the time of its last write.
 */
package com.renrilin.pop.events

import java.time.Instant

data class StatusStreamInfoResponse(
  override val streamName: StreamName,
  override val lastWrite: Instant
) : ReadStreamInfoResponse(streamName, lastWrite)
