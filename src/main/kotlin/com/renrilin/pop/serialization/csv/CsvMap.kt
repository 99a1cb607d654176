/*
 * Builds an immutable table from domain object classes to ordered column definitions through a
 * nested Kotlin DSL. build lends a Builder to the caller's lambda, and each withColumns call fills
 * a fresh CsvHeaderMap, binding each header string to one source kind, then stores it under the
 * receiver class.
 */
package com.renrilin.pop.serialization.csv

import com.renrilin.pop.DomainObject
import com.google.common.collect.ImmutableMap
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * CsvMap describes the DomainObject --> CSV column relationships.
 */
class CsvMap private constructor(
        val responseMaps: ImmutableMap<KClass<out DomainObject>, CsvMap.CsvHeaderMap>) {

    companion object {

        fun build(mapper: Builder.() -> Unit): CsvMap {
            val responseMaps = mutableMapOf<KClass<out DomainObject>, CsvHeaderMap>()
            Builder(responseMaps).mapper()

            // Copying detaches the result from the mutable map that the Builder still references.
            return CsvMap(ImmutableMap.copyOf(responseMaps))
        }

        fun emptyHeaderMap() = CsvMap.CsvHeaderMap(LinkedHashMap())
    }

    class Builder(private val responseMaps: MutableMap<KClass<out DomainObject>, CsvHeaderMap>) {

        fun <T : DomainObject> KClass<T>.withColumns(columns: CsvHeaderMap.() -> Unit) {
            val columnsMap = CsvHeaderMap(LinkedHashMap())
            columnsMap.columns()
            // A second withColumns for the same class replaces the earlier column table.
            responseMaps.put(this, columnsMap)
        }
    }

    class CsvHeaderMap(val entries: LinkedHashMap<String, HeaderSource>) {

        fun String.from(property: KProperty<*>) {
            // Repeating a header string replaces its source but keeps its first position in the
            // column order.
            entries.put(this, FieldSource(null, property))
        }

        fun String.from(string: String) {
            // The string is stored as the property name, with no reflected properties.
            entries.put(this, FieldSource(string))
        }

        fun String.from(properties: Array<out KProperty<*>>) {
            entries.put(this, FieldSource(null, *properties))
        }

        fun String.from(transformer: (DomainObject) -> String) {
            entries.put(this, FieldTransformerSource(transformer))
        }

        fun String.fromSimpleClassName(name: KClass<*>) {
            entries.put(this, KClassNameSource(true, name))
        }

        fun String.fromSimpleClassNames(names: Array<out KClass<*>>) {
            entries.put(this, KClassNameSource(true, *names))
        }

        fun String.fromClassName(name: KClass<*>) {
            entries.put(this, KClassNameSource(false, name))
        }

        fun String.fromClassNames(names: Array<out KClass<*>>) {
            entries.put(this, KClassNameSource(false, *names))
        }

        /**
         * Returns the varargs as an array for the Array overload, e.g. "id" from anyOf(A::id,
         * B::id).
         */
        fun anyOf(vararg properties: KProperty<*>) = properties

        fun anyOfClassName(vararg names: KClass<*>) = names
    }
}
