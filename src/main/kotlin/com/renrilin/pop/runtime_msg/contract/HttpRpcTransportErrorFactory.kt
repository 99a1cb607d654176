package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.Res
import com.renrilin.pop.bulletin.Bulletin

/**
 * A class rather than an object because the caller supplies the companion.
 */
internal class HttpRpcTransportErrorFactory(
    private val companion: Messages.HttpRpcTransportError.Companion,
) : (String?, Int?, List<Bulletin>?) -> Res<Messages.HttpRpcTransportError> {
    /**
     * Arguments pass straight through as message, statusCode, details; any of them may be null,
     * and the outcome comes back wrapped in Res.
     */
    override fun invoke(message: String?, statusCode: Int?, details: List<Bulletin>?): Res<Messages.HttpRpcTransportError> =
        companion.tryCreateFromOptionals(message, statusCode, details)
}
