/*
 * Returns the StringType object itself, the same value the other StringType providers return.
 */
package com.renrilin.pop.runtime_msg.contract

import com.renrilin.pop.schema.StringType

internal object SerializationErrorKindStringType : () -> StringType {
    override fun invoke(): StringType = StringType
}
