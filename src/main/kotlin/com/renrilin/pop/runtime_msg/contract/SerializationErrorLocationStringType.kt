package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.StringType

/**
 * Wrapped as a function, so StringType is read on each invoke, not when this object is
 * initialised.
 */
internal object SerializationErrorLocationStringType : () -> StringType {
  override fun invoke() = StringType
}
