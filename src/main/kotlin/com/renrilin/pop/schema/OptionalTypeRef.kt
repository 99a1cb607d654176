/*
 * Reference to an optional type, rendered as opt[...] around the element's string.
 */
package com.renrilin.pop.schema

data class OptionalTypeRef(
    override val elementType: DomainTypeRef
) : ConstructedTypeRef() {
    override val messageTypeString get() = "opt[${elementType.messageTypeString}]"
}
