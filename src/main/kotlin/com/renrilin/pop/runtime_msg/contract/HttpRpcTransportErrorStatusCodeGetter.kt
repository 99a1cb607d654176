/*
 * Reads statusCode from an HttpRpcTransportError; it is a non-null Int here, unlike the factory's
 * Int? argument.
 */
package com.renrilin.pop.runtime_msg.contract

internal object HttpRpcTransportErrorStatusCodeGetter : (Messages.HttpRpcTransportError) -> Int {
    override fun invoke(receiver: Messages.HttpRpcTransportError): Int = receiver.statusCode
}
