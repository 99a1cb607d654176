/*
 * Exercises event-sourced aggregates over one InMemoryEventStore. A repo from AccountRepoFactory
 * begins a create or load transaction for a StreamKey. The transaction replays the stored events
 * into `current`, buffers new events from calls such as deposit, and commit writes them. A builder
 * loaded before another commit is refused when it commits. Further tests cover projecting state on
 * to a snapshot, repos scoped to a stream name and pattern, and streams longer than one read page.
 */
package com.renrilin.pop.events

import com.renrilin.pop.DomainObject
import com.renrilin.pop.Failure
import com.renrilin.pop.RenderContext
import com.renrilin.pop.Success
import com.renrilin.pop.example.AccountRepoFactory
import com.renrilin.pop.example.AccountState
import com.renrilin.pop.example.Deposited
import com.renrilin.pop.example.exampleDomainMap
import com.renrilin.pop.runtime_msg.contract.Messages
import com.renrilin.pop.schema.NamedType
import com.renrilin.pop.stubs.InMemoryEventStore
import org.junit.jupiter.api.Timeout
import kotlin.reflect.KClass
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs

/** Job 15: event-sourced aggregates. */
@Timeout(20)
class AggregateRepoTest {
    /**
     * JUnit creates a new instance for each test by default, so each test starts with an empty
     * store.
     */
    private val store = InMemoryEventStore()
    /**
     * The same store fills both store parameters. exampleDomainMap supplies the domain types.
     */
    private val services = AggregateRepoServices(store, store, exampleDomainMap)
    private val repo = AccountRepoFactory(services).accounts
    /**
     * Keys without a leading '/' are relative. Every key here carries Deposited as its event
     * class.
     */
    private fun key(path: String) = StreamKey.from(path, Deposited::class)

    @Test
    fun `create, load, commit, refuse a stale commit`() {
        val created = repo.beginCreateTransactionFor(key("account:a1"), Deposited::class)
        created.deposit(10)
        created.deposit(5)
        // After two events the response holds 2 and 2. The next write brings both to 3.
        assertEquals(Success(WriteAggregateStreamResponse(2, 2)), repo.commit(created))

        val tx = repo.beginTransactionFor(key("account:a1"), Deposited::class)
        // Both builders load the stream at two events. Once tx commits the third event, stale's
        // commit no longer matches the stream.
        val stale = repo.beginTransactionFor(key("account:a1"), Deposited::class)
        // 10 + 5 = 15 over 2 events.
        assertEquals(AccountState(15, 2), tx.current)
        tx.deposit(20)
        assertEquals(Success(WriteAggregateStreamResponse(3, 3)), repo.commit(tx))

        stale.deposit(1)
        // The refused write leaves the stream as tx wrote it: 15 + 20 = 35 over 3 events.
        assertIs<Messages.EventStoreWriteFailure>((repo.commit(stale) as Failure).error)
        assertEquals(AccountState(35, 3), repo.beginTransactionFor(key("account:a1"), Deposited::class).current)
        // nothing to write: the store is left alone
        assertEquals(Success(WriteAggregateStreamResponse(3, 3)), repo.commit(tx))
    }

    @Test
    fun `a snapshot asked for after construction is projected on commit`() {
        val snapshot = BalanceSnapshot()
        // TxInitData hands over Deposited(10) as the stream's prior events, so the balance is 10
        // before any deposit.
        val tx = SnapshotTx(TxInitData(key("account:a1"), listOf(Deposited(10)), exampleDomainMap, snapshot))
        tx.deposit(5)
        // The snapshot is requested after construction. Commit then projects the state on to it.
        tx.snapshot()
        // The commit callback gets only the new event and version 1, the count of the replayed
        // prior events.
        tx.commit { events, version -> assertEquals(listOf(Deposited(5)) to 1, events to version) }
        // 10 replayed + 5 new = 15.
        assertEquals(15, snapshot.balance)
    }

    @Test
    fun `a scoped repo writes under its scope and refuses absolute keys and keys outside its pattern`() {
        // Relative keys are joined under shop:s1, and the pattern limits which streams this repo
        // may use.
        val scoped = AccountRepoFactory(services, StreamName.from("shop:s1"), StreamPattern.from("shop:s1/account:*")).accounts
        val tx = scoped.beginCreateTransactionFor(key("account:a1"), Deposited::class)
        assertEquals("shop:s1/account:a1", tx.streamKey.toSymbolicString())
        tx.deposit(7)
        assertIs<Success<*>>(scoped.commit(tx))
        assertEquals(AccountState(7, 1), scoped.beginTransactionFor(key("account:a1"), Deposited::class).current)

        fun refused(block: () -> Unit) = assertFailsWith<Exception>(block = block).message!!
        assertContains(refused { scoped.beginCreateTransactionFor(key("/account:a1"), Deposited::class) }, "cannot be absolute")
        // The relative key is first joined to shop:s1/other:a1, which falls outside
        // shop:s1/account:*.
        assertContains(refused { scoped.beginTransactionFor(key("other:a1"), Deposited::class) }, "Cannot access 'shop:s1/other:a1'")
        // a builder not made by this repo is checked again on commit
        assertContains(refused { scoped.commit(repo.beginCreateTransactionFor(key("account:a1"), Deposited::class)) }, "Cannot access")
    }

    @Test
    fun `a stream longer than one 1000-event page loads whole`() {
        val tx = repo.beginCreateTransactionFor(key("account:a1"), Deposited::class)
        repeat(1001) { tx.deposit(1) }
        repo.commit(tx)

        val loaded = repo.beginTransactionFor(key("account:a1"), Deposited::class)
        assertEquals(AccountState(1001, 1001), loaded.current)
        loaded.deposit(1)
        // The appended event becomes number 1002.
        assertEquals(Success(WriteAggregateStreamResponse(1002, 1002)), repo.commit(loaded))
    }
}

private class BalanceSnapshot : AggregateStreamSnapshot() {
    var balance = 0
    override val streamVersion = 0
    override val info__: NamedType<out DomainObject> get() = TODO()
    override fun toDto() = TODO()
    override fun renderDefault(context: RenderContext) = TODO()
}

/** A transaction that keeps a running balance and projects it on to its snapshot. */
private class SnapshotTx(initData: TxInitData<Deposited>) : BasicTxBuilder<Deposited, Deposited, Int?, Int>(initData, Deposited::class) {
    /**
     * Folds each Deposited into the running balance, starting from 0 while the state is still
     * null.
     */
    override val dispatchers = mapOf<KClass<*>, (Any, Int?) -> Int?>(Deposited::class to { event, balance -> (balance ?: 0) + (event as Deposited).amount })

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so dispatchers is
     * already set when init() is called here.
     */
    init { init() }

    fun deposit(amount: Int) = emit(Deposited(amount))

    /**
     * The `!!` holds here because the replayed Deposited(10) leaves a non-null state.
     */
    override fun getPublicState(internalState: Int?) = internalState!!

    override fun projectStateOnToSnapshot(snapshot: AggregateStreamSnapshot) { (snapshot as BalanceSnapshot).balance = state!! }
}
