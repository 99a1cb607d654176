/*
 * Describes a list-valued domain type: it builds its matching ListTypeRef lazily, rejects set, map
 * and optional element types at construction, and validates a subject for emptiness and, for
 * nested list elements, each element recursively.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.LiteralIndex
import com.google.common.collect.ImmutableList

data class ListType(override val elementType: DomainType, val allowEmpty: Boolean = true) : CollectionType() {
    override val defaultValue: Any = ImmutableList.of<Any>()

    override val typeRef: DomainTypeRef by lazy { ListTypeRef(elementType.typeRef) }

    init {
        if (elementType is SetType || elementType is MapType || elementType is OptionalType) {
            throw IllegalArgumentException("List types cannot contain sets, maps or optional types")
        }
    }

    override fun validate(subject: Any): ValidationFailure? {
        if (subject is List<*>) {
            if (!allowEmpty && subject.isEmpty()) {
                return ValidationFailure("list was empty")
            }

            // Only nested list elements are checked one by one; other element types pass unchecked
            // here. A failure in element 2 is returned with LiteralIndex "2" added as its parent
            // index.
            if (elementType is ListType) {
                subject.forEachIndexed { index, item ->
                    if (item == null) {
                        return ValidationFailure("element was null", listOf(LiteralIndex(index.toString())))
                    }

                    elementType.validate(item)?.let { subFailure ->
                        return subFailure.withParentIndex(LiteralIndex(index.toString()))
                    }
                }
            }

            return null
        } else {
            // A non-list subject throws instead of yielding a validation failure.
            throw IllegalArgumentException("Expected a list, but found '${subject::class.qualifiedName}'")
        }
    }
}
