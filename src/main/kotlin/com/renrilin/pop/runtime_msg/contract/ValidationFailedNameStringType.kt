/*
 * Supplies StringType lazily, so nothing is read until invoke runs.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.StringType

internal object ValidationFailedNameStringType : () -> StringType {
  override fun invoke() = StringType
}
