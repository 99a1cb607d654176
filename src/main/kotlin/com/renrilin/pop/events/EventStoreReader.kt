/*
 * The read side of the event store. It covers queries across stream patterns or keyed streams from
 * a store position, reads of single streams by version or by position, and info queries for the
 * store, status streams and aggregate streams. Every method returns a Res.
 */
package com.renrilin.pop.events

import com.renrilin.pop.Res
import kotlin.reflect.KClass

interface EventStoreReader {
    fun readStore(streamPatterns: List<SimpleStreamPattern>, fromPosition: Long, direction: ReadDirection, maxEvents: Int, eventTypes: List<KClass<out DomainEventData>>): Res<ReadStoreResponse>

    fun <EVENT : DomainEventData> readStoreByKey(streamPatterns: List<SimpleStreamKey<EVENT>>, fromPosition: Long, direction: ReadDirection, maxEvents: Int, eventTypes: List<KClass<out DomainEventData>>): Res<KeyedReadStoreResponse<EVENT>>

    fun <EVENT : AggregateEventData> readAggregateStream(streamKey: StreamKey<EVENT>, fromVersion: Int, direction: ReadDirection, maxEvents: Int): Res<ReadStreamResponse<EVENT>>

    /**
     * Unlike readAggregateStream it takes no direction, and DefaultAggregateLoader pages through
     * it by stream version.
     */
    fun <EVENT : AggregateEventData> readAggregateStreamUsingLatestSnapshot(streamKey: StreamKey<EVENT>, fromVersion: Int, maxEvents: Int): Res<ReadStreamResponse<EVENT>>

    fun <EVENT : DomainEventData> readStream(streamKey: StreamKey<EVENT>, fromPosition: Long, direction: ReadDirection, maxEvents: Int): Res<ReadStreamResponse<EVENT>>

    fun readStoreInfo(): Res<ReadStoreInfoResponse>
    fun readStatusStreamInfo(streamName: StreamName): Res<StatusStreamInfoResponse>
    fun readAggregateStreamInfo(streamName: StreamName): Res<AggregateStreamInfoResponse>
}
