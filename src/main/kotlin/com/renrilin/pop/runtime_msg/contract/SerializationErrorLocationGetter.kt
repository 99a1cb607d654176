/*
 * Reads SerializationError's nullable location field and hands a null back as is.
 */
package com.renrilin.pop.runtime_msg.contract

internal object SerializationErrorLocationGetter : (Messages.SerializationError) -> String? {
    override fun invoke(receiver: Messages.SerializationError): String? = receiver.location
}
