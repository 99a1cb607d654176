/*
 * Base for named types that own an ordered property list and may extend a base type. allProperties
 * puts inherited properties first and is computed once. create calls the creator with positional
 * arguments and throws when there is no creator or when it returns null.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.Res
import kotlin.reflect.KClass
import kotlin.reflect.KFunction

sealed class PropertyContainerType<T : Any>(
    domainName: String,
    name: String,
    schema: Int = 1,
    klass: KClass<T>,
    creator: KFunction<Res<T>?>?,
    val isOpen: Boolean,
    val baseType: PropertyContainerType<*>?,
    val properties: List<Property<T, *>>
) : NamedType<T>(domainName, name, schema, klass) {

    val creator: KFunction<Res<T>?>? = creator

    val allProperties: List<Property<*, *>> by lazy {
        baseType?.allProperties.orEmpty() + properties
    }

    fun create(args: Array<Any?>) =
        creator?.call(*args) ?: throw Exception("DomainType '${name}' is abstract and cannot be created")
}
