/*
 * Reads stored events for the streams its handlers declare and applies them to one projection,
 * routing each event by stream type name to its handlers. runUntil alternates draining and idling
 * until an exit condition holds, and runUntilSignal ties that condition to JVM shutdown. Each read
 * starts from the projection's lastAppliedPosition, so progress depends on the projection's own
 * state. Observer hooks report every phase.
 */
package com.renrilin.pop.events

import com.renrilin.pop.Failure
import com.renrilin.pop.Success
import com.renrilin.pop.bulletin.BulletinException
import com.google.common.base.Stopwatch
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class Subscription<PROJECTION : Projection>(
    private val source: EventStoreReader,
    handlers: List<StreamHandler<in PROJECTION, *>>,
    private val destination: PROJECTION,
    val config: Config = Config.DEFAULT,
    private val observer: Observer = Observer()
) {

    /**
     * Handlers typed for a supertype of PROJECTION are viewed as taking PROJECTION so apply can
     * receive destination; the cast is unchecked at runtime.
     */
    val handlers: List<StreamHandler<PROJECTION, *>> =
        handlers as List<StreamHandler<PROJECTION, *>>

    init {
        if (this.handlers.isEmpty()) {
            throw Exception("No stream handlers were provided")
        }
    }

    /**
     * Two handlers sharing a stream key put it in this list twice; it is passed to readStore as
     * is.
     */
    private val streamList = this.handlers.flatMap { it.streamKeys }
    /**
     * Handler A keyed to types order and cart plus handler B keyed to order gives {order: [A, B],
     * cart: [A]}; list order is kept, so handlers for one type run in declaration order.
     */
    private val streamTypeToHandlers: Map<String, List<StreamHandler<PROJECTION, *>>> =
        this.handlers.flatMap { handler ->
            handler.streamKeys.map { it.streamTypeName to handler }
        }
            .groupBy({ it.first }, { it.second })

    /**
     * With unitOfWorkSize left at its default, each read batch is applied as a single unit of
     * work.
     */
    class Config(
        val eventBatchSize: Int,
        val idleDelayInMilliseconds: Int,
        val unitOfWorkSize: Int = eventBatchSize
    ) {
        companion object {
            val DEFAULT = Config(100, 5_000, 100)
        }
    }

    /**
     * All hooks are no-ops, so a subclass overrides only the ones it needs.
     */
    open class Observer {
        open fun runStarted() {}
        open fun runEnded() {}
        open fun idleStarted() {}
        open fun idleEnded() {}
        open fun drainStarted() {}
        open fun eventsRetrieved(count: Int, maxPositionExamined: Long) {}
        open fun drainEnded() {}
        open fun unhandledEvent(event: StoredEvent) {}
    }

    fun runUntilSignal() {
        val stop = AtomicBoolean(false)
        val ended = CountDownLatch(1)
        // The flag is seen at the next exit check, within about 100 ms while idling; the hook then
        // waits for the run to end, so the JVM halts only after runEnded.
        val hook = Thread { stop.set(true); ended.await() }
        Runtime.getRuntime().addShutdownHook(hook)
        try {
            runUntil { stop.get() }
        } finally {
            // Counting down in finally releases the shutdown hook's await even when runUntil
            // throws.
            ended.countDown()
        }
    }

    /**
     * The condition is checked before each drain, on every drain pass and on every idle poll, so
     * it should be cheap. A read failure thrown by drain propagates and skips runEnded.
     */
    fun runUntil(exitCondition: () -> Boolean) {
        observer.runStarted()
        while (!exitCondition()) {
            drain(exitCondition)
            idle(exitCondition)
        }
        observer.runEnded()
    }

    // Reads events in batches from the last applied position and applies them in units of work
    // until the store returns no more events or the exit condition holds.
    fun drain(exitCondition: () -> Boolean) {
        observer.drainStarted()
        while (!exitCondition()) {
            val statePosition = destination.lastAppliedPosition
            val res = source.readStore(
                streamList,
                statePosition,
                ReadDirection.FORWARD,
                config.eventBatchSize,
                listOf()
            )
            when (res) {
                is Success -> {
                    val readStoreResponse = res.value
                    observer.eventsRetrieved(
                        readStoreResponse.events.size,
                        readStoreResponse.maxPositionExamined
                    )
                    // With 250 events and a unit size of 100, the units are 100, 100 and 50
                    // events; the first two report their last event's position and the third
                    // reports maxPositionExamined.
                    val unitsOfWork = readStoreResponse.events.chunked(config.unitOfWorkSize)
                    var unitsOfWorkCounter = 0
                    for (unitOfWork in unitsOfWork) {
                        unitsOfWorkCounter++
                        destination.applyUnitOfWork {
                            // Always overwritten, because chunked never yields an empty unit.
                            var examinedPosition: Long = 0
                            unitOfWork.forEach { evt ->
                                examinedPosition = evt.context.position
                                // Events whose type has no handler go to unhandledEvent without
                                // the before and after hooks, yet still advance examinedPosition.
                                streamTypeToHandlers[evt.context.stream.streamTypeName]
                                    .let { handlers ->
                                        if (handlers.isNullOrEmpty()) {
                                            observer.unhandledEvent(evt)
                                        } else {
                                            destination.beforeEventApplied(evt.data, evt.context)
                                            handlers.forEach {
                                                it.apply(evt, destination)
                                            }
                                            destination.afterEventApplied(evt.data, evt.context)
                                        }
                                    }
                            }
                            // The last unit of work of a batch reports the furthest position the read examined
                            destination.batchCompleted(
                                if (unitsOfWorkCounter == unitsOfWork.size) readStoreResponse.maxPositionExamined
                                else examinedPosition
                            )
                        }
                    }
                    // An empty batch ends the drain, and batchCompleted is not called for it even
                    // if maxPositionExamined moved; a non-empty batch loops to read again.
                    if(unitsOfWork.isEmpty()) {
                        break
                    }
                }
                is Failure -> {
                    // The message carries the streams and start position, and the exception leaves
                    // drain and runUntil.
                    throw Exception(
                        "Could not read events from store (streams=${streamList.map { it.toSymbolicString() }}, from=$statePosition);\n" +
                                "${res.error.format()}",
                        BulletinException(res.error)
                    )
                }
            }
        }
        observer.drainEnded()
    }

    // Polls the condition every 100 ms until it holds or the configured idle delay has elapsed.
    fun idle(until: () -> Boolean) {
        observer.idleStarted()
        val stopwatch = Stopwatch.createStarted()
        // The delay is checked only between sleeps, so idling can run up to about 100 ms past
        // idleDelayInMilliseconds.
        while (!until() && stopwatch.elapsed(TimeUnit.MILLISECONDS) < config.idleDelayInMilliseconds) {
            Thread.sleep(100)
        }
        observer.idleEnded()
    }
}
