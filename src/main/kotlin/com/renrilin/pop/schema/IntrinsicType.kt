/*
 * Sealed base for named types whose schema number defaults to 1.
 */
package com.renrilin.pop.schema

import kotlin.reflect.KClass

sealed class IntrinsicType<T : Any>(domainName: String, name: String, schema: Int = 1, klass: KClass<T>) :
        NamedType<T>(domainName, name, schema, klass)
