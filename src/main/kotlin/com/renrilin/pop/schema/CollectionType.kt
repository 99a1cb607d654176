/*
 * Sealed base for collection types, each giving a default value and a validate check returning a
 * ValidationFailure or null.
 */
package com.renrilin.pop.schema

public sealed class CollectionType : ConstructedType() {
    public abstract val defaultValue: Any
    public abstract fun validate(subject: Any): ValidationFailure?
}
