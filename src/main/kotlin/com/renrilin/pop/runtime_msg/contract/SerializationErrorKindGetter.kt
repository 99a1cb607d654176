/*
 * Reads SerializationError's nullable kind and returns a null kind unchanged.
 */
package com.renrilin.pop.runtime_msg.contract

internal object SerializationErrorKindGetter : (Messages.SerializationError) -> String? {
    override fun invoke(receiver: Messages.SerializationError): String? = receiver.kind
}
