/*
 * Returns the StringType object itself, so nothing is constructed on each call.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.StringType

internal object EventStoreWriteFailureDescriptionStringType : () -> StringType {
    override fun invoke(): StringType = StringType
}
