/*
 * Returns receiver.extra as is, so a null extra comes back as null.
 */
package com.renrilin.pop.runtime_msg.contract

internal object HttpRpcTransportErrorWithExtraExtraGetter : (Messages.HttpRpcTransportErrorWithExtra) -> String? {
    override fun invoke(receiver: Messages.HttpRpcTransportErrorWithExtra): String? = receiver.extra
}
