/*
 * Describes a set-valued domain type, rejects ConstructedType elements at construction, and
 * validates that a value is a set with no null elements and, when allowEmpty is false, is not
 * empty.
 */
package com.renrilin.pop.schema

import com.google.common.collect.ImmutableSet

data class SetType(override val elementType: DomainType, val allowEmpty: Boolean = true) : CollectionType() {

    override val defaultValue: Any = ImmutableSet.of<Any>()

    /**
     * Lazy, so elementType.typeRef is only read on first access.
     */
    override val typeRef: DomainTypeRef by lazy {
        SetTypeRef(elementType.typeRef)
    }

    init {
        // A disallowed element type fails construction with IllegalArgumentException.
        require(elementType !is ConstructedType) { "Set types cannot contain lists, sets, maps, patches or optional types" }
    }

    override fun validate(subject: Any): ValidationFailure? {
        // A non-set subject throws IllegalArgumentException instead of returning a
        // ValidationFailure.
        require(subject is Set<*>) { "Expected a set, but found ${subject::class.qualifiedName}" }

        // Empty sets are rejected unless allowed
        if (!allowEmpty && subject.isEmpty()) {
            return ValidationFailure("set was empty")
        }

        // Null elements not allowed
        subject.forEach {
            if (it == null) {
                return ValidationFailure("contained a null element")
            }
        }
        return null
    }
}
