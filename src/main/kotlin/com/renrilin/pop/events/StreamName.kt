package com.renrilin.pop.events

/**
 * Represents the name of an event stream.
 */
interface StreamName: SimpleStreamPattern {
    /**
     * Get the ID associated with the first part with the specified [type].
     */
    fun getIdFor(type: String): String?

    /**
     * Create a new [StreamName] that is [child]'s parts appended to our parts.
     */
    operator fun plus(child: StreamName): StreamName

    /**
     * Create a new [StreamKey] that is [child]'s parts appended to our parts.
     */
    operator fun <CHILD_EVENT: DomainEventData> plus(child: StreamKey<CHILD_EVENT>): StreamKey<CHILD_EVENT>

    /**
     * Companion object to provide static functionality for creating instances.
     */
    companion object {
        /**
         * Create a new instance from a symbolic string path.
         */
        fun from(path: String): StreamName {
            // A wildcard path still parses, but the built pattern is then rejected here, because a
            // name must not contain '*'.
            val (parts, absolute) = parse(path)
            return when (val pattern = buildPattern(parts, absolute)) {
                is StreamName -> pattern
                else -> throw IllegalArgumentException("Cannot build a stream name from a stream pattern containing '*'")
            }
        }

        /**
         * Create a new instance from its parts and absolute flag.
         */
        fun from(parts: List<StreamNamePart>, absolute: Boolean): StreamName {
            // Caller-supplied parts get the same check as parsed ones, so no path yields a
            // StreamName holding a '*' part.
            return when (val pattern = buildPattern(parts, absolute)) {
                is StreamName -> pattern
                else -> throw IllegalArgumentException("Cannot build a stream name from a stream pattern containing '*'")
            }
        }
    }
}
