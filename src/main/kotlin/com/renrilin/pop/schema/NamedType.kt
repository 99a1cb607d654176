/*
 * Sealed base for named domain types, identified by domain, name and schema number.
 */
package com.renrilin.pop.schema

import kotlin.reflect.KClass

sealed class NamedType<T : Any>(
        val domainName: String,
        val name: String,
        val schema: Int = 1,
        val klass: KClass<T>
) : DomainType() {

    open val messageName: String
        get() = name

    val names: Names by lazy { Names(name) }

    /**
     * Built from messageName, so subclass overrides carry into the reference.
     */
    override val typeRef: NamedTypeRef by lazy { NamedTypeRef(domainName, messageName, schema) }

}
