/*
 * Reads the nullable description of an EventStoreWriteFailure and passes a null through unchanged.
 */
package com.renrilin.pop.runtime_msg.contract

internal object EventStoreWriteFailureDescriptionGetter : (Messages.EventStoreWriteFailure) -> String? {
    override fun invoke(receiver: Messages.EventStoreWriteFailure): String? = receiver.description
}
