/*
 * Declares the intrinsic guid type, whose values are held as Long.
 */
package com.renrilin.pop.schema

object GuidType : IntrinsicType<Long>(
    "intrinsics",
    "guid",
    klass = Long::class
  )
