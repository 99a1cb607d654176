/*
 * Optional wrapper type whose reference lazily wraps the element's reference.
 */
package com.renrilin.pop.schema

data class OptionalType(
    override val elementType: DomainType
) : ConstructedType() {
    override val typeRef: DomainTypeRef by lazy {
        OptionalTypeRef(elementType.typeRef)
    }
}
