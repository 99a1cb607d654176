/*
 * Describes the response type belonging to one API message, with its properties passed to the base
 * class and no base type. The message is reached through a supplied function, so the response's
 * qualified name builds on the message's qualified name.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.DomainObject
import com.renrilin.pop.Res
import com.renrilin.pop.api.Message
import kotlin.reflect.KClass
import kotlin.reflect.KFunction

public class ApiResponseType<T: DomainObject, MESSAGE: BASE_MESSAGE, BASE_MESSAGE: Message>(
    private val getMessage: () -> ApiMessageType<MESSAGE, BASE_MESSAGE>,
    domainName: String,
    name: String,
    schema: Int,
    klass: KClass<T>,
    creator: KFunction<Res<T>>,
    isOpen: Boolean,
    properties: List<Property<T, *>>
) : PropertyContainerType<T>(domainName, name, schema, klass, creator, isOpen, null, properties) {
    public fun getMessage(): ApiMessageType<MESSAGE, BASE_MESSAGE> {
        return getMessage.invoke()
    }

    /**
     * Nests under the message's name, e.g. message "orders.create" with response "result" gives
     * "orders.create.result".
     */
    public override val messageName: String
        get() {
            return getMessage().messageName + "." + name
        }
}
