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
     * The order is label, statusCode, extra, bulletins; label and extra are both String?, so
     * swapping them would still compile.
     */
    override fun invoke(
        label: String?,
        statusCode: Int?,
        extra: String?,
        bulletins: List<Bulletin>?,
    ): Res<Messages.HttpRpcTransportErrorWithExtra> =
        companion.tryCreateFromOptionals(label, statusCode, extra, bulletins)
}
