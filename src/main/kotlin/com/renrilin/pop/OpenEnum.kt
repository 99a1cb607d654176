/*
 * String scalar that is upper-cased, then checked with validate to be non-empty and to contain
 * only the letters A to Z and underscores.
 */
package com.renrilin.pop

import com.renrilin.pop.schema.MatchesRegexConstraint
import com.renrilin.pop.schema.NotEmptyConstraint

abstract class OpenEnum(value: String, status: RuntimeObjectCtorStatus) : ScalarValue<String>(value.toUpperCase()) {
    init {
        validate(listOf(MatchesRegexConstraint("[A-Z_]+"), NotEmptyConstraint), status)
    }

    constructor(value: String) : this(value.toUpperCase(), RuntimeObjectCtorStatus(true))
}
