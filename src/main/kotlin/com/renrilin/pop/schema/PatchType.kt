/*
 * Patch wrapper type whose reference lazily wraps the element's reference.
 */
package com.renrilin.pop.schema

data class PatchType(
    override val elementType: DomainType
) : ConstructedType() {
    override val typeRef: DomainTypeRef by lazy {
        PatchTypeRef(elementType.typeRef)
    }
}
