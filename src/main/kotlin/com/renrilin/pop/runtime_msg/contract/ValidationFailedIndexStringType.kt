/*
 * Supplies StringType through invoke, with the same body as the other StringType providers here.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.StringType

internal object ValidationFailedIndexStringType : () -> StringType {
  override fun invoke() = StringType
}
