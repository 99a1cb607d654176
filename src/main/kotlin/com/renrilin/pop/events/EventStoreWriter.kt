package com.renrilin.pop.events

import com.renrilin.pop.Res

/**
 * Aggregate writes take either an expected afterVersion or a snapshot. Status writes take neither,
 * so their signature carries no expected-version check.
 */
interface EventStoreWriter {

    /**
     * Write the [events] to the aggregate stream identified by [streamKey].
     *
     * [afterVersion] is the aggregate version that the caller expects the stream to be at before
     * appending the [events].
     */
    fun <EVENT: AggregateEventData> writeAggregateStream(
        streamKey: StreamKey<EVENT>,
        afterVersion: Int,
        events: List<SubmittedAggregateEvent<out EVENT>>,
    ): Res<WriteAggregateStreamResponse>

    /**
     * Write the [events] to the status stream identified by [streamKey].
     */
    fun <EVENT: StatusEventData> writeStatusStream(
        streamKey: StreamKey<EVENT>,
        events: List<SubmittedStatusEvent<out EVENT>>,
    ): Res<WriteStoreResponse>

    /**
     * Similar to [writeAggregateStream], but takes a [snapshot] of the aggregate stream.
     */
    fun <EVENT: AggregateEventData> writeAggregateStreamUsingSnapshot(
        streamKey: StreamKey<EVENT>,
        events: List<SubmittedAggregateEvent<out EVENT>>,
        snapshot: AggregateStreamSnapshot,
    ): Res<WriteAggregateStreamResponse>

}
