/*
 * Returns the IntType object itself, paired by name with the statusCode getter.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.IntType

internal object HttpRpcTransportErrorStatusCodeIntType : () -> IntType {
    override fun invoke(): IntType = IntType
}
