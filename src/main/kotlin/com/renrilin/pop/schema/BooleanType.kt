/*
 * Intrinsic schema type for Kotlin Boolean values in the "intrinsics" domain.
 */
package com.renrilin.pop.schema

public object BooleanType : IntrinsicType<Boolean>("intrinsics", "boolean", klass = Boolean::class)
