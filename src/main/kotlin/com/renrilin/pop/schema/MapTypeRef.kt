/*
 * Describes a map type keyed by a named type, with non-optional values of any domain type.
 */
package com.renrilin.pop.schema

data class MapTypeRef(
        val keyType: NamedTypeRef,
        override val elementType: DomainTypeRef,
        val allowEmpty: Boolean = true
) : ConstructedTypeRef() {

    init {
        // Construction throws IllegalArgumentException here.
        require(elementType !is OptionalTypeRef) {"Map type values cannot be optional types"}
    }

    override val messageTypeString
        get() = "map[${keyType.messageTypeString}, ${elementType.messageTypeString}]"
}
