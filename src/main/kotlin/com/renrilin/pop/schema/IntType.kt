/*
 * Declares the intrinsic int type, backed by Kotlin Int values.
 */
package com.renrilin.pop.schema

object IntType : IntrinsicType<Int>(
    "intrinsics",
    "int",
    klass = Int::class
  )
