/*
 * Checks strings against a regex, recording a failure on the status rather than throwing.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.RuntimeObjectCtorStatus

class MatchesRegexConstraint(
        private val expression: String,
        private val exprRegex: Regex = Regex(expression)
) : ScalarConstraint<String>() {

    override fun validate(value: String, status: RuntimeObjectCtorStatus) {
        // The whole string must match; a matching substring alone fails.
        if(!exprRegex.matches(value)) {
            status.applyValidationFailure("value does not match regex $expression")
        }
    }
}
