// A stand-in for an event store server: a small working event store kept in memory, for the tests
// and the example only. It is not part of the library.
package com.renrilin.pop.stubs

import com.renrilin.pop.DomainObject
import com.renrilin.pop.Failure
import com.renrilin.pop.Res
import com.renrilin.pop.Success
import com.renrilin.pop.events.*
import com.renrilin.pop.runtime_msg.contract.Messages
import java.time.Instant
import kotlin.reflect.KClass

/**
 * One ordered log over the whole store. Positions are 1-based over the log; an aggregate stream's
 * version is the 1-based count of its events.
 */
class InMemoryEventStore : EventStoreReader, EventStoreWriter {

    private class Entry(
        val stream: StreamKey<*>,
        val data: DomainEventData,
        val metadata: List<DomainObject>,
        val position: Long,
        val timestamp: Instant,
        val aggregateContext: AggregateEventContext?,
    )

    private val log = mutableListOf<Entry>()

    private fun append(stream: StreamKey<*>, data: DomainEventData, metadata: List<DomainObject>, context: AggregateEventContext?) {
        log += Entry(stream, data, metadata, log.size + 1L, Instant.now(), context)
    }

    private fun streamEntries(stream: StreamKey<*>) = log.filter { it.stream == stream }

    @Synchronized
    override fun <EVENT : AggregateEventData> writeAggregateStream(
        streamKey: StreamKey<EVENT>,
        afterVersion: Int,
        events: List<SubmittedAggregateEvent<out EVENT>>,
    ): Res<WriteAggregateStreamResponse> {
        val version = streamEntries(streamKey).size
        if (version != afterVersion) {
            return Failure(Messages.EventStoreWriteFailure(
                "'${streamKey.toSymbolicString()}' is at version $version, not the expected $afterVersion"))
        }
        events.forEachIndexed { i, e -> append(streamKey, e.data, e.metadata, AggregateEventContext(version + i + 1, e.eventId)) }
        return Success(WriteAggregateStreamResponse(log.size.toLong(), version + events.size))
    }

    @Synchronized
    override fun <EVENT : StatusEventData> writeStatusStream(
        streamKey: StreamKey<EVENT>,
        events: List<SubmittedStatusEvent<out EVENT>>,
    ): Res<WriteStoreResponse> {
        events.forEach { append(streamKey, it.data, it.metadata, null) }
        return Success(WriteStatusStreamResponse(log.size.toLong()))
    }

    @Synchronized
    override fun readStore(
        streamPatterns: List<SimpleStreamPattern>,
        fromPosition: Long,
        direction: ReadDirection,
        maxEvents: Int,
        eventTypes: List<KClass<out DomainEventData>>,
    ): Res<ReadStoreResponse> {
        if (direction != ReadDirection.FORWARD) throw UnsupportedOperationException("only FORWARD reads")
        val events = mutableListOf<StoredEvent>()
        var examined = fromPosition
        for (e in log.drop(fromPosition.toInt())) {
            if (events.size >= maxEvents) break
            examined = e.position
            if (streamPatterns.none { e.stream in it }) continue
            if (eventTypes.isNotEmpty() && eventTypes.none { it.isInstance(e.data) }) continue
            events += UnkeyedStoredEvent(e.data, UnkeyedEventContext(e.stream, e.metadata, e.position, e.timestamp, e.aggregateContext))
        }
        return Success(ReadStoreResponse(events, examined))
    }

    /** Keeps no snapshots, so the response's snapshot is always null. */
    @Synchronized
    override fun <EVENT : AggregateEventData> readAggregateStreamUsingLatestSnapshot(
        streamKey: StreamKey<EVENT>,
        fromVersion: Int,
        maxEvents: Int,
    ): Res<ReadStreamResponse<EVENT>> {
        @Suppress("UNCHECKED_CAST")
        val events = streamEntries(streamKey)
            .filter { it.aggregateContext!!.streamVersion > fromVersion }
            .take(maxEvents)
            .map { KeyedStoredEvent(it.data as EVENT, KeyedEventContext(streamKey, it.metadata, it.position, it.timestamp, it.aggregateContext)) }
        return Success(ReadStreamResponse(events))
    }

    @Synchronized
    override fun readStoreInfo(): Res<ReadStoreInfoResponse> = Success(ReadStoreInfoResponse(log.size.toLong()))

    // Nothing in the project calls these.

    override fun <EVENT : AggregateEventData> writeAggregateStreamUsingSnapshot(
        streamKey: StreamKey<EVENT>,
        events: List<SubmittedAggregateEvent<out EVENT>>,
        snapshot: AggregateStreamSnapshot,
    ): Res<WriteAggregateStreamResponse> = throw UnsupportedOperationException()

    override fun <EVENT : DomainEventData> readStoreByKey(
        streamPatterns: List<SimpleStreamKey<EVENT>>, fromPosition: Long, direction: ReadDirection, maxEvents: Int,
        eventTypes: List<KClass<out DomainEventData>>,
    ): Res<KeyedReadStoreResponse<EVENT>> = throw UnsupportedOperationException()

    override fun <EVENT : AggregateEventData> readAggregateStream(
        streamKey: StreamKey<EVENT>, fromVersion: Int, direction: ReadDirection, maxEvents: Int,
    ): Res<ReadStreamResponse<EVENT>> = throw UnsupportedOperationException()

    override fun <EVENT : DomainEventData> readStream(
        streamKey: StreamKey<EVENT>, fromPosition: Long, direction: ReadDirection, maxEvents: Int,
    ): Res<ReadStreamResponse<EVENT>> = throw UnsupportedOperationException()

    override fun readStatusStreamInfo(streamName: StreamName): Res<StatusStreamInfoResponse> = throw UnsupportedOperationException()

    override fun readAggregateStreamInfo(streamName: StreamName): Res<AggregateStreamInfoResponse> = throw UnsupportedOperationException()
}
