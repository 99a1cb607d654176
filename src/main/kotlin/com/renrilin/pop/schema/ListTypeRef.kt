/*
 * Reference form of a list type, rendered as list[x] for element string x, with ListType's element
 * restrictions.
 */
package com.renrilin.pop.schema

data class ListTypeRef(override val elementType: DomainTypeRef) : ConstructedTypeRef() {
    override val messageTypeString: String get() = "list[${elementType.messageTypeString}]"

    init {
        if (elementType is SetTypeRef || elementType is MapTypeRef || elementType is OptionalTypeRef) {
            throw IllegalArgumentException("List types cannot contain sets, maps or optional types")
        }
    }
}
