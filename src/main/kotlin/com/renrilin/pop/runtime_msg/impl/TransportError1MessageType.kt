/*
 * Invoking this singleton yields the StringType object itself, with no other work.
 */
package com.renrilin.pop.runtime_msg.impl

import com.renrilin.pop.schema.StringType

object TransportError1MessageType : () -> StringType {
  override fun invoke(): StringType = StringType
}
