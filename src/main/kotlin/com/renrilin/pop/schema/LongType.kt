/*
 * Singleton intrinsic type for Long values, named long under intrinsics.
 */
package com.renrilin.pop.schema

object LongType : IntrinsicType<Long>("intrinsics", "long", klass = Long::class)
