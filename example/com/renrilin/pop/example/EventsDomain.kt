/*
 * Defines the two event payloads the event example writes. Deposited is the single event of the
 * account aggregate stream, and BalanceReported is a status event on the report stream. Each has a
 * public constructor for callers that already hold valid values and a companion creator for
 * nullable input; both paths end at the private constructor that takes a RuntimeObjectCtorStatus.
 * Dto round trips pass through the creator, and each type's info__ links it to its stream map.
 */
package com.renrilin.pop.example

import com.renrilin.pop.Failure
import com.renrilin.pop.RenderContext
import com.renrilin.pop.Res
import com.renrilin.pop.RuntimeObjectCtorStatus
import com.renrilin.pop.events.AggregateEventData
import com.renrilin.pop.events.EventStreamMap
import com.renrilin.pop.events.StatusEventData
import com.renrilin.pop.schema.EventType
import com.renrilin.pop.schema.IntType
import com.renrilin.pop.schema.Property
import java.util.Objects

/** The aggregate stream of an account (`account:<id>`) and the status stream of its reports. */
val accountStreamMap: EventStreamMap<Deposited> = EventStreamMap("example", "account")
/**
 * The stream maps name only the category; the example builds keys such as "account:a1" and
 * "report:a1" under them.
 */
val reportStreamMap: EventStreamMap<BalanceReported> = EventStreamMap("example", "report")

/** The account aggregate's one event: money paid in. */
class Deposited private constructor(val amount: Int, _ok: RuntimeObjectCtorStatus) : AggregateEventData() {
    override fun toString() = renderDefault()

    // region factory methods

    constructor(amount: Int) : this(amount, RuntimeObjectCtorStatus(true))

    companion object {
        // The only check is for a missing amount, so any Int, including zero or a negative value,
        // is accepted.
        fun tryCreateFromOptionals(amount: Int?): Res<Deposited> {
            val _ok = RuntimeObjectCtorStatus(false)
            PropertyInfo.amount.requireNotNull(amount, _ok)
            if (_ok.failed) {
                return Failure(_ok.failureMessage)
            }

            // Unlike the public constructor, this call hands over the same _ok the checks used,
            // and toResultWith then builds the result from it.
            val result = Deposited(amount!!, _ok)
            return _ok.toResultWith(result)
        }

        val info__: EventType<Deposited, Deposited> = EventType(
            { accountStreamMap },
            "example",
            "deposited",
            1,
            Deposited::class,
            creator = Deposited.Companion::tryCreateFromOptionals,
            isOpen = false,
            properties = listOf(PropertyInfo.amount)
        )
    }

    // endregion

    override fun renderDefault(context: RenderContext) = "deposited " + context.render(amount)

    // region property info structure

    override val info__: EventType<Deposited, Deposited> get() = Companion.info__

    object PropertyInfo {
        /**
         * isSubject is false because an event has no tabular subject to stream.
         */
        val amount: Property<Deposited, Int> =
            Property({ Deposited.info__ }, "amount", Deposited::amount, { IntType }, isSubject = false)
    }

    // endregion

    // region DTO

    override fun toDto(): Dto {
        val dto: Dto = Dto()
        dto.amount = this.amount
        return dto
    }

    class Dto : AggregateEventData.Dto() {
        var amount: Int? = null

        /**
         * Going back through tryCreateFromOptionals means a Dto with a null amount fails in the
         * same way as bad input.
         */
        override fun toDomainObject(): Deposited = Companion.tryCreateFromOptionals(amount).orReportCreateFailure()
    }

    // endregion

    // region Equals

    override fun hashCode(): Int = Objects.hash(amount)

    // The identity test comes first, then a class check that also rejects null, so the cast on the
    // last line cannot fail.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != this.javaClass) return false
        return amount == (other as Deposited).amount
    }

    // endregion
}

/** A status event: an account's balance as last reported. */
class BalanceReported private constructor(val balance: Int, _ok: RuntimeObjectCtorStatus) : StatusEventData() {
    override fun toString() = renderDefault()

    // region factory methods

    constructor(balance: Int) : this(balance, RuntimeObjectCtorStatus(true))

    companion object {
        // This creator has the same shape as Deposited's: a missing balance is the only failure.
        fun tryCreateFromOptionals(balance: Int?): Res<BalanceReported> {
            val _ok = RuntimeObjectCtorStatus(false)
            PropertyInfo.balance.requireNotNull(balance, _ok)
            if (_ok.failed) {
                return Failure(_ok.failureMessage)
            }

            val result = BalanceReported(balance!!, _ok)
            return _ok.toResultWith(result)
        }

        // This type is tied to reportStreamMap, a status stream, whereas Deposited is tied to the
        // account aggregate stream.
        val info__: EventType<BalanceReported, BalanceReported> = EventType(
            { reportStreamMap },
            "example",
            "balance_reported",
            1,
            BalanceReported::class,
            creator = BalanceReported.Companion::tryCreateFromOptionals,
            isOpen = false,
            properties = listOf(PropertyInfo.balance)
        )
    }

    // endregion

    override fun renderDefault(context: RenderContext) = "balance reported: " + context.render(balance)

    // region property info structure

    override val info__: EventType<BalanceReported, BalanceReported> get() = Companion.info__

    object PropertyInfo {
        val balance: Property<BalanceReported, Int> =
            Property({ BalanceReported.info__ }, "balance", BalanceReported::balance, { IntType }, isSubject = false)
    }

    // endregion

    // region DTO

    override fun toDto(): Dto {
        val dto: Dto = Dto()
        dto.balance = this.balance
        return dto
    }

    class Dto : StatusEventData.Dto() {
        var balance: Int? = null

        override fun toDomainObject(): BalanceReported = Companion.tryCreateFromOptionals(balance).orReportCreateFailure()
    }

    // endregion

    // region Equals

    override fun hashCode(): Int = Objects.hash(balance)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != this.javaClass) return false
        return balance == (other as BalanceReported).balance
    }

    // endregion
}
