/*
 * Records a validation failure on the status when a string is empty or only whitespace.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.RuntimeObjectCtorStatus

object NotBlankConstraint : ScalarConstraint<String>() {
    override fun validate(value: String, status: RuntimeObjectCtorStatus) {
        if (value.isBlank())
            status.applyValidationFailure("value is blank")
    }
}
