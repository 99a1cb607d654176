package com.renrilin.pop

import com.renrilin.pop.bulletin.Bulletin
import com.renrilin.pop.runtime_msg.contract.Messages
import com.google.common.collect.ImmutableList

/**
 * Tries to collect the results in this list into a list of successes. Returns a failure if
 * any or all of the results fail.
 */
fun <T> List<Res<T>>.collect(): Res<List<T>> {
    // Every element is visited even after a failure, so all bulletins are gathered; an empty list
    // gives an empty success.
    var failed = false
    val messages = mutableListOf<Bulletin>()
    val value = mutableListOf<T>()

    this@collect.forEach {
        when (it) {
            is Success -> value.add(it.value)
            is Failure -> {
                failed = true
                messages.add(it.error)
            }
        }
    }

    return when (failed) {
        // Several failures merge into one aggregate bulletin, while a single failure keeps its
        // own.
        true -> when (messages.size > 1) {
            true -> Failure(Messages.AggregateBulletin(ImmutableList.copyOf(messages)))
            false -> Failure(messages[0])
        }
        false -> Success(value)
    }
}

inline fun <VALUE> Res<VALUE>.or(action: (Bulletin) -> VALUE): VALUE = when (this) {
    is Success -> value
    is Failure -> action(error)
}
