/*
 * A no-argument function object that always returns the StringType object itself.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.StringType

object ValidationFailed1ReasonType : () -> StringType {
  override fun invoke(): StringType = StringType
}
