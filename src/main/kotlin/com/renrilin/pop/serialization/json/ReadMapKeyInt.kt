/*
 * Reads key text as an exact Int via BigDecimal, so "1e2" yields 100.
 */
package com.renrilin.pop.serialization.json

import java.math.BigDecimal

internal class ReadMapKeyInt(private val element: String) : () -> Int {

    override fun invoke() = BigDecimal(this.element).intValueExact()
}
