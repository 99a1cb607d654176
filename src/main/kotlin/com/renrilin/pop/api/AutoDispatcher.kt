/*
 * Routes each message to a handler chosen by the message's exact runtime class, but only after the
 * authorizer accepts the permissions that the message's type declares. Subclasses supply the
 * handler table, and each handler also receives this dispatcher.
 */
package com.renrilin.pop.api

import com.renrilin.pop.Failure
import com.renrilin.pop.Res
import com.renrilin.pop.Success
import com.google.common.collect.ImmutableMap
import kotlin.reflect.KClass

abstract class AutoDispatcher<MESSAGE: Message>(
    private val permissionAuthorizer: ApiPermissionAuthorizer
) : Dispatcher<MESSAGE> {
    protected abstract fun getDispatchers(): ImmutableMap<KClass<out MESSAGE>, (MESSAGE, AutoDispatcher<MESSAGE>) -> Res<Any>>

    override fun <ACTUAL_MESSAGE : MESSAGE> dispatch(message: ACTUAL_MESSAGE): Res<Any> {
        val class_ = message::class
        // The lookup uses the exact class, so a subclass without its own entry throws here, before
        // any permission check.
        val dispatch = getDispatchers()[class_] ?: throw UnsupportedOperationException("'${class_.simpleName}' message is not supported on this API")

        // Only dispatch once every permission the message requires has been granted
        return when (val permitted = permissionAuthorizer.verifyHasAllPermissions(message.info__.permissionRequirements)) {
            is Success -> dispatch(message, this)
            is Failure -> Failure(permitted.error)
        }
    }
}
