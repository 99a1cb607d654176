/*
 * Exception carrying a validation reason with an optional property and index path; both message
 * and localIndexString are built lazily on first read.
 */
package com.renrilin.pop

import com.renrilin.pop.schema.Property

/** Thrown during instance initialization of composite runtime objects */
class RuntimeObjectValidationException(
        val reason: String,
        val property: Property<*, *>? = null,
        val indexes: List<Index>? = null
): Exception() {
    override val message: String? by lazy {
        when {
            property == null && localIndexString == null ->
                "The value passed was invalid: $reason"
            else ->
                "The value passed for " +
                        "'${property?.kprop?.name ?: ""}${localIndexString ?: ""}' " +
                        "was invalid: $reason"
        }
    }

    val localIndexString: String? by lazy {
        // Null or empty indexes give null; a LiteralIndex 2 followed by an EnumIndex whose
        // constant value is "a" gives "[2][a]".
        indexes.takeIf { it?.isNotEmpty() ?: false }
                ?.joinToString("") { index -> when  (index) {
                    is LiteralIndex -> "[${index.value}]"
                    is EnumIndex -> "[${index.enumConstant.value}]"
                } }
    }
}
