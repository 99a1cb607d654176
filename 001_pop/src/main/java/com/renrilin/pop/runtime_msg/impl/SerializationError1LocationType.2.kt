package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.StringType

/**
 * The body runs on every invoke, so StringType is read at call time, not at object creation.
 */
object SerializationError1LocationType : () -> StringType {
  override fun invoke(): StringType = StringType
}
