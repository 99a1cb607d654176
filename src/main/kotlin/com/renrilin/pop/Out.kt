package com.renrilin.pop

//todo: can delete Yes and No if a lot of mapping functions call out to a method like
//      a variant on mapAll that is not lazy
sealed class Out<out YES, out NO>

fun <VALUE, MESSAGE> Out<VALUE, MESSAGE>.orNull(): VALUE? =
        when (this) {
            is Yes -> value
            is No -> null
        }

inline fun <VALUE, VALUE2, MESSAGE> Out<VALUE, MESSAGE>.map(select: (VALUE) -> VALUE2): Out<VALUE2, MESSAGE> =
        when (this) {
            is Yes -> Yes(select(value))
            is No -> No(message)
        }

inline fun <VALUE, VALUE2, MESSAGE> Out<VALUE, MESSAGE>.bind(select: (VALUE) -> Out<VALUE2, MESSAGE>): Out<VALUE2, MESSAGE> =
        when (this) {
            is Yes -> select(value)
            is No -> No(message)
        }

/**
 * Any No discards all values and yields one No built from every message in list order; an empty
 * list gives Yes(emptyList).
 */
fun <VALUE, MESSAGE> List<Out<VALUE, MESSAGE>>.collect(messageAggregator: (List<MESSAGE>) -> MESSAGE) : Out<List<VALUE>, MESSAGE> {
    val values = mutableListOf<VALUE>()
    val messages = mutableListOf<MESSAGE>()

    for (out in this) when (out) {
        is Yes -> values.add(out.value)
        is No -> messages.add(out.message)
    }

    return if (messages.isNotEmpty()) No(messageAggregator(messages)) else Yes(values)
}

/**
 * The fallback receives the whole No, so it can read the message or throw.
 */
inline fun <VALUE, MESSAGE> Out<VALUE, MESSAGE>.or(action: (No<VALUE, MESSAGE>) -> VALUE): VALUE =
        when (this) {
            is Yes -> value
            is No -> action(this)
        }
