/*
 * Represents a range whose two ends are each open or closed, and tests Long and Int values, or a
 * String's length, against it.
 */
package com.renrilin.pop.schema

data class Interval(val lowerBound: IntervalBound, val upperBound: IntervalBound) {
    operator fun contains(value: Long): Boolean {
        val lower = lowerBound.point
        val upper = upperBound.point
        // An open bound excludes its point and a closed one includes it, so [1, 5) holds 1 and 4
        // but not 5; both ends must pass.
        return (if (lowerBound.isOpen) value > lower else value >= lower) &&
                (if (upperBound.isOpen) value < upper else value <= upper)
    }

    operator fun contains(value: Int): Boolean {
        val lower = lowerBound.point
        val upper = upperBound.point
        return (if (lowerBound.isOpen) value > lower else value >= lower) &&
                (if (upperBound.isOpen) value < upper else value <= upper)
    }

    // Strings are checked by their length.
    operator fun contains(value: String): Boolean {
        val length = value.length
        val lower = lowerBound.point
        val upper = upperBound.point
        return (if (lowerBound.isOpen) length > lower else length >= lower) &&
                (if (upperBound.isOpen) length < upper else length <= upper)
    }

    override fun toString(): String {
        val lowerBoundString = if (lowerBound.isOpen) "(" else "["
        val upperBoundString = if (upperBound.isOpen) ")" else "]"

        // Renders bracket notation, so a closed lower 1 and open upper 5 print as [1, 5).
        return "$lowerBoundString${lowerBound.point}, ${upperBound.point}$upperBoundString"
    }
}
