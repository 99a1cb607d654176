package com.renrilin.pop.events

/**
 * Represents a pattern of stream name parts.
 */
interface StreamPattern {
    /**
     * Get our immutable list of parts.
     * Each part contains a type (which may be a pattern matcher, or a literal), and an optional ID.
     * If a full stream name is required, the caller will have to check that it is absolute and none of the parts
     * contain patterns ("*").
     */
    val parts: List<StreamNamePart>

    /**
     * Whether or not parts must start from the represented root.
     */
    val absolute: Boolean

    /**
     * Check if the specified subject is contained in this pattern.
     * @param subject pattern to be checked
     * @return true if the specified subject matches this pattern, or false if not.
     */
    operator fun contains(subject: StreamPattern): Boolean

    /**
     * Create a new [StreamPattern] that is [child]'s parts appended to our parts.
     */
    operator fun plus(child: StreamPattern): StreamPattern

    /**
     * Convert this pattern to a symbolic path string.
     */
    fun toSymbolicString(): String

    // Companion object to provide static functionality to create an instance.
    companion object {
        /**
         * Create instance from a symbolic representation.
         */
        fun from(path: String): StreamPattern {
            // Unlike StreamName.from, this accepts wildcard parts, so the result may be any kind
            // of pattern built from the parsed parts.
            val (parts, absolute) = parse(path)
            return buildPattern(parts, absolute)
        }

        /**
         * Create an instance from its component parts.
         */
        fun from(parts: List<StreamNamePart>, absolute: Boolean): StreamPattern {
            // The same build as the path form, minus parsing; each part was already checked by
            // StreamNamePart's init.
            return buildPattern(parts, absolute)
        }
    }
}
