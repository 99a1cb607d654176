/*
 * Sealed base for type references that wrap an element type reference.
 */
package com.renrilin.pop.schema

public sealed class ConstructedTypeRef : DomainTypeRef() {
    public abstract val elementType: DomainTypeRef
}
