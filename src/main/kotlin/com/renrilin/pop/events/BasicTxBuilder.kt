/*
 * Base for transaction builders on one aggregate stream. It replays loaded events into state
 * through dispatchers keyed by event class, then collects new events that subclasses emit until
 * commit hands them to a caller's action. The replay runs in init(), which each subclass must call
 * from its own init block, and emit and commit throw until it has run. Each applied event yields
 * new internal state through its dispatcher, and the public state is derived from that.
 * committedVersion counts replayed plus committed events and is passed to the action as the
 * starting version.
 */
package com.renrilin.pop.events

import com.renrilin.pop.schema.DirectConverter
import kotlin.reflect.KClass

abstract class BasicTxBuilder<CONTRACT_EVENT : AggregateEventData, IMPL_EVENT : AggregateEventData, INTERNAL_STATE, PUBLIC_STATE>(
    initData: TxInitData<IMPL_EVENT>,
    contractEventClass: KClass<CONTRACT_EVENT>,
) : TxBuilder<CONTRACT_EVENT> {

    /**
     * Rebuilds the loaded key with the contract event class, so the key is typed for
     * CONTRACT_EVENT rather than IMPL_EVENT.
     */
    override val streamKey: StreamKey<CONTRACT_EVENT> =
        StreamKey.from(initData.streamKey.parts, initData.streamKey.absolute, contractEventClass)

    protected var state: PUBLIC_STATE? = null
        private set
    private var internalState: INTERNAL_STATE? = null
    private val uncommittedEvents: MutableList<CONTRACT_EVENT> = mutableListOf()
    private var committedVersion = 0
    private var initData: TxInitData<IMPL_EVENT>? = initData
    private val directConverter = DirectConverter(initData.domainMap)
    private var commitSnapshot = false
    /**
     * Kept apart from initData, which init() clears, so snapshot() and commit still see it.
     */
    private val loadedSnapshot = initData.snapshot

    protected abstract val dispatchers: Map<KClass<*>, (Any, INTERNAL_STATE) -> INTERNAL_STATE>

    protected abstract fun getPublicState(internalState: INTERNAL_STATE): PUBLIC_STATE

    protected abstract fun projectStateOnToSnapshot(snapshot: AggregateStreamSnapshot)

    protected fun init() {
        this.initData?.let { initData ->
            initData.events.forEach { eventData ->
                this.apply(eventData)
                // Each replayed event advances the version, so after three loaded events the first
                // emit is committed with a starting version of 3.
                committedVersion++
            }

            this.initData = null
        }
    }

    override fun commit(action: (uncommitted: List<CONTRACT_EVENT>, startingVersion: Int) -> Unit) {
        if (this.initData != null) {
            throw Exception(
                """${this::class.simpleName} was never initialized; add `init { init() }` to the class definition."""
            )
        }

        action(this.uncommittedEvents, this.committedVersion)

        // Runs after the action, so an action that throws leaves both the version and the pending
        // events unchanged. Otherwise the version moves from 3 to 5 when two events were pending.
        committedVersion += this.uncommittedEvents.size

        this.uncommittedEvents.clear()

        if (commitSnapshot) {
            loadedSnapshot?.let { this.projectStateOnToSnapshot(it) }
        }

        commitSnapshot = false
    }

    override fun snapshot() {
        if (loadedSnapshot != null) {
            commitSnapshot = true
        }
    }

    protected fun emit(eventData: CONTRACT_EVENT) {
        if (this.initData != null) {
            throw Exception(
                """${this::class.simpleName} was not initialized; add `init { init() }` to the class definition."""
            )
        }

        // convert the contract event to its implementation type before applying it
        val converted = this.directConverter.convertToImpl(eventData) as IMPL_EVENT
        this.apply(converted)

        this.uncommittedEvents.add(eventData)
    }

    private fun apply(eventData: IMPL_EVENT) {
        // The lookup matches the exact runtime class, so a subclass of a registered event finds no
        // dispatcher and throws.
        val dispatcher = this.dispatchers[eventData::class]

        if (dispatcher != null) {
            this.internalState = dispatcher(eventData, this.internalState as INTERNAL_STATE)
            this.state = this.internalState?.let { getPublicState(it) }
        } else {
            throw Exception("unrecognized event")
        }
    }

}
