/*
 * Parses key text as an exact Int, so "12.0" gives 12, while "1.5" or an overflow throws
 * ArithmeticException.
 */
package com.renrilin.pop.serialization.json

import java.math.BigDecimal

internal class ParseScalarMapKeyInt(private val element: String) : () -> Int {

    override fun invoke() = BigDecimal(this.element).intValueExact()
}
