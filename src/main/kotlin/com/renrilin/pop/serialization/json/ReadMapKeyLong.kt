/*
 * Reads key text as an exact Long, so "7.50" throws because of its fractional part.
 */
package com.renrilin.pop.serialization.json

import java.math.BigDecimal

internal class ReadMapKeyLong(private val element: String) : () -> Long {

    override fun invoke() = BigDecimal(element).longValueExact()
}
