/*
 * Contract for sending a message and getting back a result; closing does nothing unless
 * overridden.
 */
package com.renrilin.pop.api

import com.renrilin.pop.Res

interface Dispatcher<MESSAGE: Message>: AutoCloseable {
    fun <ACTUAL_MESSAGE:MESSAGE> dispatch(message: ACTUAL_MESSAGE) : Res<Any>

    override fun close() {}
}
