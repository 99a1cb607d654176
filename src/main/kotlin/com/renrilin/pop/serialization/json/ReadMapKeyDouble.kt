package com.renrilin.pop.serialization.json

internal class ReadMapKeyDouble(private val element: String) : () -> Double {

    /**
     * Unlike the integer readers, not exact: "NaN" is accepted and "1e400" becomes Infinity.
     */
    override fun invoke() = element.toDouble()
}
