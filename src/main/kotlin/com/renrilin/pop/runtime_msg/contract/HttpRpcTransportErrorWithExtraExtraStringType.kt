/*
 * Returns the StringType object for extra, the same object the description provider returns.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.StringType

internal object HttpRpcTransportErrorWithExtraExtraStringType : () -> StringType {
    override fun invoke(): StringType = StringType
}
