/*
 * Function object whose invoke returns StringType, so that read waits until a caller invokes it.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.StringType

internal object TransportErrorMessageStringType : () -> StringType {
  override fun invoke() = StringType
}
