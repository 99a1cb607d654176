/*
 * Returns the StringType object from invoke, typed as a plain () -> StringType.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.StringType

internal object SerializationErrorReasonStringType : () -> StringType {
  override fun invoke() = StringType
}
