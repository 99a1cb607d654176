/*
 * Same exact Long parse, where "-3.000" yields -3 because a fraction of zeros is allowed.
 */
package com.renrilin.pop.serialization.json

import java.math.BigDecimal

internal class ReadMapKeyLongValue(private val element: String) : () -> Long {

    override fun invoke() = BigDecimal(element).longValueExact()
}
