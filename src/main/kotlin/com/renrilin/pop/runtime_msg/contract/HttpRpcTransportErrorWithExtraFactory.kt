package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.Res
import com.renrilin.pop.bulletin.Bulletin

/**
 * Takes the WithExtra companion and cannot replace HttpRpcTransportErrorFactory.
 */
internal class HttpRpcTransportErrorWithExtraFactory(
    private val companion: Messages.HttpRpcTransportErrorWithExtra.Companion,
) : (String?, Int?, String?, List<Bulletin>?) -> Res<Messages.HttpRpcTransportErrorWithExtra> {
    /**
     * The order is message, statusCode, extra, details; message and extra are both String?, so
     * swapping them would still compile.
     */
    override fun invoke(
        message: String?,
        statusCode: Int?,
        extra: String?,
        details: List<Bulletin>?,
    ): Res<Messages.HttpRpcTransportErrorWithExtra> =
        companion.tryCreateFromOptionals(message, statusCode, extra, details)
}
