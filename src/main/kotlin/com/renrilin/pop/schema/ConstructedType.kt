/*
 * Sealed base for domain types built around an element type, which each subclass supplies.
 */
package com.renrilin.pop.schema

public sealed class ConstructedType : DomainType() {
    public abstract val elementType: DomainType
}
