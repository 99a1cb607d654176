package com.renrilin.pop

import com.renrilin.pop.schema.NamedType
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet

/**
 * Top-level base class for all objects that can be created by binding pop data.
 */
abstract class RuntimeObject {
    /** Get information on the type of this runtime object. */
    abstract val info__: NamedType<out RuntimeObject>

    /**
     * Each select__ returns an input that is already a Guava immutable collection unchanged and
     * copies any other, so later changes to the source never reach the result.
     */
    companion object {
        @JvmStatic
        fun <T> List<T>.select__(): ImmutableList<T> = when (this) {
            is ImmutableList -> this
            else -> ImmutableList.copyOf(this)
        }

        @JvmStatic
        fun <T> Set<T>.select__(): ImmutableSet<T> = when (this) {
            is ImmutableSet -> this
            else -> ImmutableSet.copyOf(this)
        }

        @JvmStatic
        fun <K, V> Map<K, V>.select__(): ImmutableMap<K, V> = when (this) {
            is ImmutableMap -> this
            else -> ImmutableMap.copyOf(this)
        }
    }
}
