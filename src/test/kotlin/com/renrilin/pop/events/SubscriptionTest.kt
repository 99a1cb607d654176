/*
 * Tests Subscription. It reads the store forward in batches and hands each stored event to the
 * handler for its stream type. Events are applied to a Balances projection inside units of work,
 * and events that no handler takes go to an Observer. The init block writes six events across
 * account and report streams, which fixes their positions. runUntil stops when its condition
 * holds, and runUntilSignal stops when the process is terminated.
 */
package com.renrilin.pop.events

import com.renrilin.pop.example.AccountRepoFactory
import com.renrilin.pop.example.BalanceReported
import com.renrilin.pop.example.BalanceReporter
import com.renrilin.pop.example.Balances
import com.renrilin.pop.example.BalancesHandler
import com.renrilin.pop.example.Deposited
import com.renrilin.pop.example.exampleDomainMap
import com.renrilin.pop.stubs.InMemoryEventStore
import org.junit.jupiter.api.Timeout
import kotlin.reflect.KClass
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

/** Job 17: subscriptions. */
@Timeout(20)
class SubscriptionTest {
    private val store = InMemoryEventStore()

    /**
     * JUnit builds a new instance, and so a new store, for each test, so every test sees these
     * same positions.
     */
    init {
        // positions: 1, 2 account:a1; 3 report; 4 account:a2; 5 account:a1; 6 report
        val repo = AccountRepoFactory(AggregateRepoServices(store, store, exampleDomainMap)).accounts
        val reporter = BalanceReporter(store, StreamKey.from("report:a1", BalanceReported::class))
        fun deposit(id: String, vararg amounts: Int) = repo.beginTransactionFor(StreamKey.from("account:$id", Deposited::class), Deposited::class)
            .also { tx -> amounts.forEach { tx.deposit(it) }; repo.commit(tx) }
        // Balances: a1 is 1 + 2 + 5 = 8, and a2 is 4.
        deposit("a1", 1, 2); reporter.report(3); deposit("a2", 4); deposit("a1", 5); reporter.report(8)
    }

    /**
     * Records the position of every applied event and, after each unit of work, the last applied
     * position.
     */
    private class Recorded : Balances() {
        val applied = mutableListOf<Long>()
        val unitsEndedAt = mutableListOf<Long>()
        override fun afterEventApplied_(eventData: DomainEventData, context: EventContext) { applied += context.position }
        /**
         * work() runs first, so the recorded position includes the unit just applied.
         */
        override fun applyUnitOfWork(work: () -> Unit) { work(); unitsEndedAt += lastAppliedPosition }
    }

    /**
     * The stop check reads the store's max position each time. lastAppliedPosition also moves past
     * examined report events, so the run can end at 6 even though 6 is never applied.
     */
    private fun run(reader: EventStoreReader, handler: StreamHandler<Balances, *>, projection: Balances, observer: Subscription.Observer = Subscription.Observer()) =
        Subscription(reader, listOf(handler), projection, Subscription.Config(3, 10, 2), observer)
            .runUntil { projection.lastAppliedPosition >= store.readStoreInfo().value.maxPosition }

    @Test
    fun `applies events in order in batches and units of work`() {
        val projection = Recorded()
        run(store, BalancesHandler(), projection)
        // The report events at 3 and 6 are skipped. Only the account deposits are applied.
        assertEquals(listOf(1L, 2, 4, 5), projection.applied)
        // batch 1 reads 1, 2, 4 (examining 3); batch 2 reads 5 (examining 6)
        assertEquals(listOf(2L, 4, 6), projection.unitsEndedAt)
        assertEquals(mapOf("a1" to 8, "a2" to 4), projection.byAccount)
    }

    @Test
    fun `an event of a stream type no handler takes goes to the observer`() {
        // a store that also returns the report streams, as a server may
        val wider = object : EventStoreReader by store {
            override fun readStore(streamPatterns: List<SimpleStreamPattern>, fromPosition: Long, direction: ReadDirection, maxEvents: Int, eventTypes: List<KClass<out DomainEventData>>) =
                store.readStore(streamPatterns + SimpleStreamPattern.from("report:*"), fromPosition, direction, maxEvents, eventTypes)
        }
        val unhandled = mutableListOf<DomainEventData>()
        val projection = Balances()
        run(wider, BalancesHandler(), projection, object : Subscription.Observer() {
            override fun unhandledEvent(event: StoredEvent) { unhandled += event.data }
        })
        // Both reports reach the observer in position order, and the account balances are still
        // applied.
        assertEquals(listOf<DomainEventData>(BalanceReported(3), BalanceReported(8)), unhandled)
        assertEquals(mapOf("a1" to 8, "a2" to 4), projection.byAccount)
    }

    @Test
    fun `a handler's unrecognized event fails the run`() {
        // Claims the account streams but has no dispatchers, so the first Deposited it receives is
        // unrecognized.
        val handler = object : SingleStreamTypeHandler<Balances, Deposited>(setOf(SimpleStreamKey.from("account:*", Deposited::class))) {
            override val dispatchers = mapOf<KClass<*>, (DomainEventData, EventContext, Balances) -> Unit>()
        }
        val projection = Balances()
        assertContains(assertFailsWith<IllegalArgumentException> { run(store, handler, projection) }.message!!, "does not handle events of type Deposited")
        // Nothing was applied before the failure.
        assertEquals(0, projection.lastAppliedPosition)
        // A subscription with no handlers cannot be constructed.
        assertFailsWith<Exception> { Subscription(store, listOf(), projection) }
    }

    @Test
    fun `a termination signal ends the run before the JVM halts`() {
        // Launches SignalledRun in a child JVM with the same classpath and reads its stdout line
        // by line.
        val java = System.getProperty("java.home") + "/bin/java"
        val process = ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), SignalledRun::class.java.name).start()
        val output = process.inputStream.bufferedReader()
        // Waiting for this line ensures that the signal arrives after the run has begun.
        assertEquals("runStarted", output.readLine())
        process.toHandle().destroy() // SIGTERM, leaving the output open
        process.waitFor()
        // runEnded must be printed before the process exits, so the run has to end on the signal
        // rather than be cut off.
        assertEquals("runEnded", output.readLine())
    }
}

/** Runs a subscription on an empty store until the process is signalled, printing where the run starts and ends. */
object SignalledRun {
    @JvmStatic
    fun main(args: Array<String>) {
        // The store is empty, so nothing ends this run but the signal. The two callbacks print the
        // lines that the parent test reads.
        Subscription(InMemoryEventStore(), listOf(BalancesHandler()), Balances(), Subscription.Config(10, 100_000), object : Subscription.Observer() {
            override fun runStarted() = println("runStarted")
            override fun runEnded() = println("runEnded")
        }).runUntilSignal()
    }
}
