/*
 * Defers converting map key text to a Date through Json17Converter.toPopDate until invoked.
 */
package com.renrilin.pop.serialization.json

import java.util.Date

internal class ReadMapKeyDate(private val element: String) : () -> Date {

    override fun invoke() = Json17Converter.toPopDate(element)
}
