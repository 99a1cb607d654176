package com.renrilin.pop.schema

import com.renrilin.pop.DomainObject
import com.renrilin.pop.Res
import kotlin.reflect.KClass
import kotlin.reflect.KFunction

/**
 * A [PropertyContainerType] describing a value data structure, optionally derived from a base type.
 */

class ValueType<T: DomainObject>(
    domainName: String, name: String, schema: Int,
    klass: KClass<T>, creator: KFunction<Res<T>>?, isOpen: Boolean,
    baseType: PropertyContainerType<*>?, properties: List<Property<T, *>>
): PropertyContainerType<T>(
    domainName = domainName,
    name = name,
    schema = schema,
    klass = klass,
    creator = creator,
    isOpen = isOpen,
    baseType = baseType,
    properties = properties)
