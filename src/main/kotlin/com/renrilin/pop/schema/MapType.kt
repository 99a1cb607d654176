/*
 * Describes a map-valued domain type keyed by a named type: it builds a MapTypeRef lazily, forbids
 * optional value types, and validates emptiness and, when values are collections, each value
 * recursively.
 */
package com.renrilin.pop.schema

import com.google.common.collect.ImmutableMap

data class MapType(val keyType: NamedType<*>, override val elementType: DomainType, val allowEmpty: Boolean = true) :
        CollectionType() {
    override val defaultValue: Any = ImmutableMap.of<Any, Any>()

    override val typeRef: DomainTypeRef by lazy { MapTypeRef(keyType.typeRef, elementType.typeRef) }

    init {
        if (elementType is OptionalType) {
            throw IllegalArgumentException("Map type values cannot be optional types")
        }
    }

    override fun validate(subject: Any): ValidationFailure? {
        if (subject is Map<*, *>) {
            if (!allowEmpty && subject.isEmpty()) {
                return ValidationFailure("map was empty")
            }

            // Values are checked one by one only when they are collections; keyType turns the
            // failing key into an index so the failure points at that entry.
            if (elementType is CollectionType) {
                subject.forEach { (key, value) ->
                    if (value == null) {
                        return ValidationFailure("value was null", listOf(keyType.getFailureIndexForValue(key!!)))
                    }

                    elementType.validate(value)?.let { subFailure ->
                        return subFailure.withParentIndex(keyType.getFailureIndexForValue(key!!))
                    }
                }
            }

            return null
        } else {
            // A non-map subject throws instead of yielding a validation failure.
            throw IllegalArgumentException("Expected a dictionary, but found ${subject::class.qualifiedName}")
        }
    }
}
