/*
 * A stream info result for an aggregate stream that adds an integer version to the stream name and
 * last-write time.
 */
package com.renrilin.pop.events

import java.time.Instant

data class AggregateStreamInfoResponse(
    override val streamName: StreamName,
    override val lastWrite: Instant,
    val version: Int
) : ReadStreamInfoResponse(streamName, lastWrite)
