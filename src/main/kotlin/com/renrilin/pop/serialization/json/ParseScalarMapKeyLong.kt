/*
 * Parses key text as an exact Long, and a fraction or a value beyond Long range throws
 * ArithmeticException.
 */
package com.renrilin.pop.serialization.json

import java.math.BigDecimal

internal class ParseScalarMapKeyLong(private val element: String) : () -> Long {

    override fun invoke() = BigDecimal(this.element).longValueExact()
}
