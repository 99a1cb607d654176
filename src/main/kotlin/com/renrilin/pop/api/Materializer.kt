/*
 * Sends a message through a dispatcher and returns the result narrowed to the caller's expected
 * response class, turning a type mismatch into a transport failure; closing this closes the
 * dispatcher.
 */
package com.renrilin.pop.api

import com.renrilin.pop.Failure
import com.renrilin.pop.Res
import com.renrilin.pop.Success
import com.renrilin.pop.runtime_msg.contract.Messages
import com.renrilin.pop.schema.Names
import kotlin.reflect.KClass
import kotlin.reflect.full.cast
import kotlin.reflect.full.isSubclassOf

abstract class Materializer<MESSAGE: Message>(
    private val dispatcher: Dispatcher<MESSAGE>
) : AutoCloseable {
    protected fun <ACTUAL_MESSAGE: MESSAGE, RESPONSE: Any> send__(message:ACTUAL_MESSAGE, responseTypeClass: KClass<RESPONSE>): Res<RESPONSE> {
        // Throws rather than returning a Failure when the requested class is not a supertype of
        // the message's declared response class; for example, asking for Any with a String
        // response passes.
        if (!message.info__.response.klass.isSubclassOf(responseTypeClass)) {
            throw Exception("responseTypeClass '${responseTypeClass.simpleName}' is not compatible with message response type class '${message.info__.response.klass.simpleName}'")
        }

        return when (val dispatched = dispatcher.dispatch(message)) {
            is Success -> {
                val result = dispatched.value
                // This runtime check is still needed because the dispatcher's result is typed Any
                // and may differ from the declared response.
                if (responseTypeClass.isInstance(result)) {
                    Success(responseTypeClass.cast(result))
                } else {
                    Failure(Messages.TransportError("Dispatch for ${Names(message.info__.name).camelCase} returned type '${result::class.simpleName}' which was incompatible with expected type '${responseTypeClass.qualifiedName}'"))
                }
            }
            is Failure -> Failure(dispatched.error)
        }
    }

    override fun close() {
        dispatcher.close()
    }
}
