/*
 * Reports a map key that cannot be read as the given type, passing its text, and never returns
 * normally.
 */
package com.renrilin.pop.serialization.json

internal class MapKeyFailure(private val element: String) : (String) -> Nothing {

    override fun invoke(keyType: String): Nothing = Json17Converter.reportUnexpected(
            "map key '$element' to be a valid $keyType", null)
}
