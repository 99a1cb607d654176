package com.renrilin.pop.events

import com.google.common.base.Objects

/**
 * Internal implementation class for functionality that is shared between [StreamPattern] and [StreamName].
 * This class should not be exposed outside of this module.
 */
internal open class StreamPatternImpl(
        override val parts: List<StreamNamePart>,
        override val absolute: Boolean
): StreamPattern {
    /**
     * Lazily-calculated hash code, to avoid overhead if not needed.
     */
    private val hashcode by lazy { Objects.hashCode(parts, absolute) }

    /**
     * Convert to a symbolic string.
     */
    override fun toSymbolicString(): String = when(absolute) {
        // A leading "/" marks an absolute pattern, e.g. parts a and b:1 give "/a/b:1", or "a/b:1"
        // when relative.
        true -> "/"
        else -> ""
    } + parts.joinToString(separator = "/") { it.toSymbolicString() }

    /**
     * Check if a [StreamPattern] is contained within this pattern.
     */
    override operator fun contains(subject: StreamPattern): Boolean {
        // There is one cursor per side, and a self-ref advances only the cursor of the side that
        // has it. The absolute flags are not consulted.
        var pattern_index = 0
        var subject_index = 0
        while ((pattern_index < parts.size) && (subject_index < subject.parts.size)) {
            val patternPart = parts[pattern_index]
            val subjectPart = subject.parts[subject_index]
            when (patternPart.type) {
                "." -> { // Pattern has a self-ref, skip it and continue
                    ++pattern_index
                }
                "**" -> { // Pattern has a catch-all, so matches everything
                    return true
                }
                "++" -> { // Pattern has a catch-end, so matches everything
                    // "++" also matches when the subject ends exactly here, which the check after
                    // the loop handles: "a/++" contains both "a/b" and "a".
                    return true
                }
                else -> when (subjectPart.type) {
                    "." -> { // Subject has a self-ref, ignore it and continue
                        ++subject_index
                    }
                    // The subject type must equal the pattern type literally; a pattern type is
                    // matched character for character.
                    patternPart.type -> { // Types match
                        // A pattern with a null ID needs the subject to have no ID, "*" needs any
                        // ID, and any other value needs the same ID.
                        when (patternPart.id) { // Check ID
                            null -> { // Require the subject to have no ID
                                when (subjectPart.id) {
                                    null -> { // Types match, no IDs requested, try next pair
                                        ++pattern_index
                                        ++subject_index
                                    }
                                    else -> return false // But must match no ID
                                }
                            }
                            "*" -> { // Require the subject to have an ID
                                when (subjectPart.id) {
                                    null -> return false // Require an ID but fail
                                    else -> { // Types match, anything is OK for ID
                                        ++pattern_index
                                        ++subject_index
                                    }
                                }
                            }
                            else -> {
                                when (subjectPart.id) {
                                    patternPart.id -> { // Types and IDs match, try next pair
                                        ++pattern_index
                                        ++subject_index
                                    }
                                    else -> return false // But IDs must match
                                }
                            }
                        }
                    }
                    else -> return false // Types differ and are required to be the same
                }
            }
        }
        // Leftover parts on either side mean no match unless the next pattern part is "++". A
        // trailing "." also fails: "a/." does not contain "a".
        return when { // Determine result based on how we exited the level scan above
            (pattern_index < parts.size) && (parts[pattern_index].type == "++") -> {
                // At the end of the pattern, and it is catch-end
                true
            }
            (pattern_index == parts.size) && (subject_index == subject.parts.size) -> {
                // Both at the end of the list, so we are a perfect match
                true
            }
            else -> {
                // One reached its limit before matching the other, so there is no match
                false
            }
        }
    }

    /**
     * Create a new pattern that is our parts plus the other pattern's.
     */
    override operator fun plus(child: StreamPattern): StreamPattern = when {
        (child.absolute) -> child
        else -> buildPattern(parts + child.parts, absolute)
    }

    /**
     * Check if the other pattern is equal to this one.
     */
    override fun equals(other: Any?): Boolean =
            (other is StreamPattern) && (other.parts == parts) && (other.absolute == absolute)

    /**
     * Return our hash code.
     */
    override fun hashCode(): Int = hashcode
}
