/*
 * Converts underscore-separated names into other casings: applyCasing splits on runs of
 * underscores, lowercases each segment, then passes it with a first-segment flag to a segment
 * function and concatenates the results.
 */
package com.renrilin.pop.schema

object NameCase {
    private val namePartPattern = "_+".toPattern()

    val PASCAL_CASE: (String, Boolean) -> String =
        { s: String, _: Boolean -> "${s[0].toTitleCase()}${s.substring(1)}" }

    val CAMEL_CASE: (String, Boolean) -> String =
        { s: String, firstElement: Boolean ->
            if (firstElement) {
                s
            } else {
                PASCAL_CASE(s, false)
            }
        }

    val LOWER_SNAKE_CASE: (String, Boolean) -> String =
        { s: String, firstElement: Boolean ->
            if (firstElement) {
                s
            } else {
                "_$s"
            }
        }

    val UPPER_SNAKE_CASE: (String, Boolean) -> String =
        { s: String, firstElement: Boolean -> LOWER_SNAKE_CASE(s, firstElement).toUpperCase() }

    val KEBAB_CASE: (String, Boolean) -> String =
        { s: String, firstElement: Boolean -> if (firstElement) { s } else { "-$s" } }

    /**
     * Example: "MY__NAME" with CAMEL_CASE gives "my" then "Name", joined as "myName".
     */
    fun applyCasing(name: String, applySegmentCase: (String, Boolean) -> String): String =
        name
            .split(namePartPattern)
            .mapIndexed { i: Int, it: String -> applySegmentCase(it.toLowerCase(), i == 0) }
            .joinToString("")
}
