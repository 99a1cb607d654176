package com.renrilin.pop.events

import kotlin.reflect.KClass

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

/**
 * Drops '.' parts and every part after the first '**' or '++'; a '*' id on any kept part marks
 * multistream.
 */
private fun classifyParts(parts: List<StreamNamePart>): PartClassification {
    require(parts.isNotEmpty()) { "stream name cannot be empty" }

    /**
     * A lone '.' is the root and is returned as is.
     */
    if (parts.size == 1 && parts[0].type == ".") {
        return PartClassification(parts, multitype = false, multistream = false)
    }

    val normalizedParts = mutableListOf<StreamNamePart>()

    var multitype = false
    var multistream = false
    for (part in parts) {
        if (multitype) {
            // Ignore parts after ** or ++
            continue
        }

        when {
            part.type == "**" || part.type == "++" -> {
                multitype = true
                normalizedParts.add(part)
            }

            part.type == "." -> {
                // Ignore '.' parts (just folder seperators)
            }

            else -> {
                if (part.id == "*") {
                    multistream = true
                }
                normalizedParts.add(part)
            }
        }
    }

    if (normalizedParts.isEmpty()) {
        // if everything gets normalized away, make it act like the root
        normalizedParts.add(StreamNamePart(".", null))
    }

    return PartClassification(normalizedParts, multitype, multistream)
}

internal fun parse(name: String): StreamNameAsParts {
    // A leading '/' marks the name absolute, so "/user:42/." gives parts (user, 42) and (., null)
    // with absolute true.
    val absolute = name.startsWith("/")

    val parsingPath = if (absolute) name.removePrefix("/") else name

    val parts =
        parsingPath.split("/").map { part ->
            val pieces = part.split(":")
            // "user" becomes type user with a null id; "a:b:c" throws.
            when (pieces.size) {
                1 -> StreamNamePart(pieces[0], null)

                2 -> StreamNamePart(pieces[0], pieces[1])

                else -> throw IllegalArgumentException("'$part' had more than one colon")
            }
        }

    return StreamNameAsParts(parts, absolute)
}

internal fun <EVENT : DomainEventData> buildKey(
    parts: List<StreamNamePart>,
    absolute: Boolean,
    eventClass: KClass<EVENT>
): SimpleStreamKey<EVENT> {
    val (normalizedParts, multitype, multistream) = classifyParts(parts)

    require(!multitype) {
        "Cannot build a stream key from a stream pattern containing '**', or '++'"
    }

    // A '*' id selects the simple key type; fully named parts get StreamKeyImpl.
    return if (multistream) {
        SimpleStreamKeyImpl(normalizedParts, absolute, eventClass)
    } else {
        StreamKeyImpl(normalizedParts, absolute, eventClass)
    }
}

internal fun buildPattern(
    parts: List<StreamNamePart>,
    absolute: Boolean
): StreamPattern {
    val (normalizedParts, multitype, multistream) = classifyParts(parts)

    return when {
        multitype -> StreamPatternImpl(normalizedParts, absolute)
        multistream -> SimpleStreamPatternImpl(normalizedParts, absolute)
        else -> StreamNameImpl(normalizedParts, absolute)
    }
}
