/*
 * Forwards to the wrapped lambda, returning its value or passing on whatever it throws.
 */
package com.renrilin.pop.serialization.json

internal class TryStrictFormatValue(private val numberFormatAction: () -> Any?) : () -> Any? {

    override fun invoke() = numberFormatAction()
}
