package com.renrilin.pop.serialization.json

/**
 * A JSON-parse exception type carrying a message about the unexpected content.
 */
class PopJsonSyntaxException(
        message: String
) : Exception(message)
