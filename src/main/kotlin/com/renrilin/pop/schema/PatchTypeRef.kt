/*
 * Reference to a patch type, rendered as patch[...] around the element's string.
 */
package com.renrilin.pop.schema

data class PatchTypeRef(
    override val elementType: DomainTypeRef
) : ConstructedTypeRef() {
    override val messageTypeString get() = "patch[${elementType.messageTypeString}]"
}
