/*
 * Records a validation failure only for a zero-length string, so whitespace alone passes.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.RuntimeObjectCtorStatus

object NotEmptyConstraint : ScalarConstraint<String>() {
    override fun validate(value: String, status: RuntimeObjectCtorStatus) {
        if (value.isEmpty())
            status.applyValidationFailure("value is empty")
    }
}
