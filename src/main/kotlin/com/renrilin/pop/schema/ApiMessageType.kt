/*
 * Describes one message type of an API map, holding its response type and permission requirements
 * alongside the property container data passed to the base class. The owning API is not stored; it
 * is fetched through the supplied function each time it is needed, so the API map need not exist
 * when this type is constructed.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.Res
import com.renrilin.pop.api.ApiMap
import com.renrilin.pop.api.Message
import com.renrilin.pop.auth.Permission
import kotlin.reflect.KClass
import kotlin.reflect.KFunction

public class ApiMessageType<T: BASE_MESSAGE, BASE_MESSAGE: Message>(
    private val getApi: () -> ApiMap<BASE_MESSAGE>,
    domainName: String,
    name: String,
    schema: Int,
    klass: KClass<T>,
    creator: KFunction<Res<T>>,
    isOpen: Boolean,
    properties: List<Property<T, *>>,
    permissionRequirements: Set<Permission>,
    public val response: ApiResponseType<*, T, BASE_MESSAGE>
) : PropertyContainerType<T>(domainName, name, schema, klass, creator, isOpen, null, properties) {
    /**
     * Calls the supplied function on every access, so the result is whatever that function returns
     * at call time.
     */
    public fun getApi(): ApiMap<BASE_MESSAGE> {
        return getApi.invoke()
    }

    /**
     * Qualifies the name with the API's name, e.g. API "orders" and message "create" give
     * "orders.create"; recomputed on each read.
     */
    public override val messageName: String
        get() {
            return getApi().name + "." + name
        }

    public val permissionRequirements: Set<Permission> = permissionRequirements
}
