package com.renrilin.pop.events

/**
 * Represents a part in a symbolic stream name path.
 * A part has a type, which may be a pattern or expression, and an optional ID.
 */
data class StreamNamePart(val type: String, val id: String?) {
    /**
     * Companion object to hold constant patterns.
     */
    companion object {
        /**
         * Regular expression pattern to match a legal stream part type.
         */
        @JvmStatic
        private val STREAM_TYPE_PATTERN = "[a-z0-9]+(?:[.\\-][a-z0-9]+)*".toRegex()

        /**
         * Regular expression pattern to match a legal stream part ID.
         */
        @JvmStatic
        private val STREAM_ID_PATTERN = "[a-zA-Z0-9]+(?:[.\\-_][a-zA-Z0-9]+)*".toRegex()
    }

    /**
     * Validate our properties.
     */
    init {
        // The special types ".", "**" and "++" skip the type pattern but must never carry an ID.
        // Other types are lowercase alphanumeric runs joined by single '.' or '-' characters, so
        // "user.profile" passes while "User" and "a..b" fail. IDs also allow uppercase and '_', an
        // ID of "*" skips validation as the wildcard, and a blank ID is rejected.
        when (type) {
            ".", // Special case: "." means self
            "**", // Special case: catch-all means everything
            "++" // Special case: catch-end means field values
            -> when {
                (id != null) -> throw IllegalArgumentException("$type cannot have an ID")
                else -> {} // No more validation to do for special types
            }
            else -> {
                // Validate the type - it is always required
                when {
                    (type.isBlank()) -> throw IllegalArgumentException("Stream type must be provided")
                    (type.matches(STREAM_TYPE_PATTERN)) -> {}
                    else -> throw IllegalArgumentException("'$type' is not a legal stream type")
                }

                // Validate the ID if present
                when {
                    (id == null || id == "*") -> {} // No validation needed
                    (id.isBlank()) -> throw IllegalArgumentException("Stream ID must be provided")
                    (id.matches(STREAM_ID_PATTERN)) -> {}
                    else -> throw IllegalArgumentException("'$id' is not a legal stream ID")
                }
            }
        }
    }

    /**
     * Get this part as a symbolic string (type, or type:id).
     */
    fun toSymbolicString(): String = when (id) {
        // A part without an ID renders as the bare type, and one with an ID as "type:id", e.g.
        // "user:42".
        null -> type
        else -> "$type:$id"
    }
}
