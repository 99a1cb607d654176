/*
 * Indexes an API's message types by canonical method name and schema number, so callers can look
 * up the type for one version of a method.
 */
package com.renrilin.pop.api

import com.renrilin.pop.schema.ApiMessageType
import com.renrilin.pop.schema.Names

class ApiMap<MESSAGE:Message> (
    val domainName: String,
    val name: String,
    vararg methods: ApiMessageType<out MESSAGE, MESSAGE>
) {
    val names by lazy { Names(name) }

    /**
     * If two types share a key, the last one wins.
     */
    private val methodTypes = methods.associateBy  { MethodKey(it.name, it.schema) }

    fun getMethodInfo(canonicalMethodName: String, schema: Int) = methodTypes[MethodKey(canonicalMethodName, schema)]

    private data class MethodKey(val canonicalName: String, val schema:Int)
}
