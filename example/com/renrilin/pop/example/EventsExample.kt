/*
 * Runs the event store end to end on an in-memory store. An account repository creates and reloads
 * an aggregate, an optimistic-concurrency clash is shown, a status event is published, and a
 * subscription feeds a projection. The one store object is both reader and writer for the
 * repository and the publisher, and the projection reads from it too, so each step sees the events
 * of the steps before it.
 */
package com.renrilin.pop.example

import com.renrilin.pop.events.AggregateRepo
import com.renrilin.pop.events.AggregateRepoFactory
import com.renrilin.pop.events.AggregateRepoServices
import com.renrilin.pop.events.AggregateStreamSnapshot
import com.renrilin.pop.events.BasicTxBuilder
import com.renrilin.pop.events.DefaultAggregateLoader
import com.renrilin.pop.events.DomainEventData
import com.renrilin.pop.events.EventContext
import com.renrilin.pop.events.EventStoreWriter
import com.renrilin.pop.events.InMemoryProjection
import com.renrilin.pop.events.SimpleStreamKey
import com.renrilin.pop.events.SingleStreamTypeHandler
import com.renrilin.pop.events.StatusPublisher
import com.renrilin.pop.events.StreamKey
import com.renrilin.pop.events.StreamName
import com.renrilin.pop.events.StreamPattern
import com.renrilin.pop.events.Subscription
import com.renrilin.pop.events.TxInitData
import com.renrilin.pop.schema.NamedType
import com.renrilin.pop.stubs.InMemoryEventStore
import kotlin.reflect.KClass

/** The example's event types, registered in its schemas. */
val exampleEventTypes: List<NamedType<*>> = listOf(Deposited.info__, BalanceReported.info__)

/** The account aggregate's state, folded from its events. */
data class AccountState(val balance: Int, val deposits: Int)

/** A transaction on one account: replays the loaded events, then takes new deposits. */
class AccountTx(initData: TxInitData<Deposited>) :
    BasicTxBuilder<Deposited, Deposited, AccountState?, AccountState>(initData, Deposited::class) {

    // The fold treats a null state as balance 0 with no deposits. For example, deposits of 10 then
    // 5 give (10, 1) and then (15, 2).
    override val dispatchers: Map<KClass<*>, (Any, AccountState?) -> AccountState?> = mapOf(
        Deposited::class to { event, state ->
            AccountState((state?.balance ?: 0) + (event as Deposited).amount, (state?.deposits ?: 0) + 1)
        }
    )

    // This block sits after dispatchers on purpose. Kotlin runs initialisers in order, so calling
    // init() earlier would run before the map it folds with is assigned.
    init { init() }

    val current: AccountState? get() = state

    fun deposit(amount: Int) = emit(Deposited(amount))

    // The !! requires a state built from at least one folded event.
    override fun getPublicState(internalState: AccountState?): AccountState = internalState!!

    override fun projectStateOnToSnapshot(snapshot: AggregateStreamSnapshot) {}
}

class AccountRepoFactory(
    services: AggregateRepoServices,
    rootStream: StreamName? = null,
    permissionPattern: StreamPattern? = null,
) : AggregateRepoFactory(services, rootStream, permissionPattern) {
    val accounts: AggregateRepo<Deposited, Deposited, AccountTx> = makeRepo(::AccountTx, DefaultAggregateLoader())
}

class BalanceReporter(writer: EventStoreWriter, streamKey: StreamKey<BalanceReported>) :
    StatusPublisher<BalanceReported>(writer, streamKey) {
    fun report(balance: Int) = publishStatusEvent(BalanceReported(balance))
}

/** A read model: each account's balance. */
open class Balances : InMemoryProjection() {
    val byAccount = mutableMapOf<String, Int>()
}

/**
 * The default key's wildcard "account:*" matches every account stream.
 */
class BalancesHandler(streamKeys: Set<SimpleStreamKey<Deposited>> = setOf(SimpleStreamKey.from("account:*", Deposited::class))) :
    SingleStreamTypeHandler<Balances, Deposited>(streamKeys) {
    /**
     * The id after "account:" keys the map, and merge adds each amount to that account's running
     * total, starting from the first amount.
     */
    override val dispatchers: Map<KClass<*>, (DomainEventData, EventContext, Balances) -> Unit> = mapOf(
        Deposited::class to { event, context, balances ->
            balances.byAccount.merge(context.stream.getIdFor("account")!!, (event as Deposited).amount, Int::plus)
        }
    )
}

fun runEventStoreExample() {
    val store = InMemoryEventStore()
    val repo = AccountRepoFactory(AggregateRepoServices(store, store, exampleDomainMap)).accounts
    val key = StreamKey.from("account:a1", Deposited::class)

    // 1. create the aggregate with two events
    val created = repo.beginCreateTransactionFor(key, Deposited::class)
    // After these two deposits the folded state is balance 15 over 2 deposits.
    created.deposit(10)
    created.deposit(5)
    println("1. created: ${repo.commit(created)}")

    // 2. open it again: its state is rebuilt from the store; one more event
    val tx = repo.beginTransactionFor(key, Deposited::class)
    // stale is opened before tx commits, so both transactions see the same version.
    val stale = repo.beginTransactionFor(key, Deposited::class)
    println("2. loaded: ${tx.current}")
    tx.deposit(20)
    // After this commit the account holds 35 over three deposits.
    println("   committed: ${repo.commit(tx)}")

    // 3. a transaction opened on the old version is refused
    stale.deposit(1)
    // stale was loaded before tx's commit, so its deposit of 1 never reaches the store.
    println("3. stale commit: ${repo.commit(stale)}")

    // 4. a status event
    val reporter = BalanceReporter(store, StreamKey.from("report:a1", BalanceReported::class))
    // 35 matches the balance folded above. The event goes to report:a1, not to the account stream.
    println("4. status published: ${reporter.report(35)}")

    // 5. a projection subscribed to the account streams, run until it has caught up with the store
    val balances = Balances()
    // maxPosition is read again at every check, so the loop stops once the projection reaches the
    // store's highest position at that moment.
    Subscription(store, listOf(BalancesHandler()), balances, Subscription.Config(10, 100))
        .runUntil { balances.lastAppliedPosition >= store.readStoreInfo().value.maxPosition }
    // Only account streams are handled, so the status event adds nothing, and a1's total is 10 + 5
    // + 20 = 35.
    println("5. projection: ${balances.byAccount}, at position ${balances.lastAppliedPosition}")
}
