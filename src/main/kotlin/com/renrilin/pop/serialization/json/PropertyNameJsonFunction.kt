package com.renrilin.pop.serialization.json

import com.renrilin.pop.schema.Property

/**
 * Serializes a property name in camel case.
 */
internal class PropertyNameJsonFunction(
        private val property: Property<*, *>
) : java.util.function.Function<Property<*, *>, String> {

    /**
     * Ignores its argument and always returns the constructor property's camel-case name.
     */
    override fun apply(it: Property<*, *>) = property.names.camelCase
}
