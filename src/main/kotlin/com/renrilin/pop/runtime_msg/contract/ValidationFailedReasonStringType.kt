/*
 * Exposes StringType behind a () -> StringType, and it is evaluated only when invoke runs.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.StringType

internal object ValidationFailedReasonStringType : () -> StringType {
  override fun invoke() = StringType
}
