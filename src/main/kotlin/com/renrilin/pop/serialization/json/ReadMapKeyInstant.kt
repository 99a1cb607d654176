/*
 * Defers converting map key text to an Instant through Json17Converter.toPopTimestamp until
 * invoked.
 */
package com.renrilin.pop.serialization.json

import java.time.Instant

internal class ReadMapKeyInstant(private val element: String) : () -> Instant {
    override fun invoke(): Instant {
        return Json17Converter.toPopTimestamp(this.element)
    }
}
