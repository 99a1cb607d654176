/*
 * Success-or-failure result carrying a value or a Bulletin, with helpers to branch, run side
 * effects, map and chain, unwrap, and merge failures. Failures pass unchanged through map and
 * bind, while plus and the list collect combine several failures into one
 * Messages.AggregateBulletin. The or function, valueOrThrow and valueOrNull are the ways out of a
 * Res chain.
 */
package com.renrilin.pop

import com.renrilin.pop.bulletin.Bulletin
import com.renrilin.pop.runtime_msg.contract.Messages
import com.google.common.collect.ImmutableList

sealed class Res<T> {
    abstract val value: T

    inline fun <U> whn(success: (Success<T>) -> U, failure: (Failure<T>) -> U): U =
            when (this) {
                is Success -> success(this)
                is Failure -> failure(this)
            }

    /**
     * Runs the action only on failure and returns this unchanged, so calls can be chained.
     */
    inline fun execFailure(action: (Bulletin) -> Unit): Res<T> =
        this.also { if (this is Failure) action(error)  }

    inline fun exec(successAction: (T) -> Unit, failureAction: (Bulletin) -> Unit): Res<T> =
        this.also {
            if (this is Success) successAction(value)
            else if (this is Failure) failureAction(error)
        }

    //todo: context?
    inline fun <R> map(selector: (T) -> R): Res<R> =
            when (this) {
                is Success -> Success(selector(value))
                is Failure -> Failure(error)
            }

    inline fun <R> bind(selector: (T) -> Res<R>): Res<R> =
            when (this) {
                is Success -> selector(value)
                is Failure -> Failure(error)
            }

    fun valueOrThrow(message: String): T =
            when (this) {
                is Success -> value
                is Failure -> throw Exception(message)
            }

    fun valueOrNull(): T? =
            when (this) {
                is Success -> value
                is Failure -> null
            }

    /**
     * A Success on the left yields other, whatever it is; Failure(a) + Success keeps Failure(a);
     * Failure(a) + Failure(b) aggregates a, then b, into one AggregateBulletin.
     */
    operator fun plus(other: Res<T>): Res<T> {
        return when (this) {
            is Success -> other
            is Failure -> when (other) {
                is Success -> this
                is Failure -> {
                    val aggregatedBuilder = ImmutableList.builder<Bulletin>()
                    this.error.aggregateInto(aggregatedBuilder)
                    other.error.aggregateInto(aggregatedBuilder)
                    Failure(Messages.AggregateBulletin(aggregatedBuilder.build()))  //todo: generalized aggregate bulletin
                }
            }
        }
    }

    companion object {
        val SUCCESS = Success(Unit)
    }
}

/**
 * Tries to collect the results in this list into a list of successes. Returns a failure if
 * any or all of the results fail.
 */
fun <T> List<Res<T>>.collect(): Res<List<T>> {
    // An empty list gives Success(empty); any failure discards the collected successes.
    var failed = false
    val messages = mutableListOf<Bulletin>()
    val value = mutableListOf<T>()

    forEach {
        when (it) {
            is Success -> value.add(it.value)
            is Failure -> {
                failed = true
                messages.add(it.error)
            }
        }
    }

    return when (failed) {
        // A single failure keeps its own bulletin, while two or more are wrapped in list order in
        // one aggregate; for example, [Success(1), Failure(e)] gives Failure(e).
        true -> when (messages.size > 1) {
            true -> Failure(Messages.AggregateBulletin(ImmutableList.copyOf(messages)))
            false -> Failure(messages[0])
        }
        false -> Success(value)
    }
}

/**
 * Unwraps a success, or computes a fallback from the failure's bulletin.
 */
inline fun <VALUE> Res<VALUE>.or(action: (Bulletin) -> VALUE): VALUE = when (this) {
    is Success -> value
    is Failure -> action(error)
}
