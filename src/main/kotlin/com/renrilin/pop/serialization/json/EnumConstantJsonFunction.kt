package com.renrilin.pop.serialization.json

import com.renrilin.pop.schema.EnumType
import com.renrilin.pop.schema.NameCase

/**
 * Serializes an enum constant name in upper snake case.
 */
internal class EnumConstantJsonFunction(
        private val description: EnumType<*>,
        private val subject: Any
) : java.util.function.Function<Any, String> {

    /**
     * The argument is ignored; the name always comes from the subject given at construction.
     */
    override fun apply(it: Any) = NameCase.applyCasing(description.getConstantName(subject),
            NameCase.UPPER_SNAKE_CASE)
}
