/*
 * Removal patch, optionally holding the removed value.
 */
package com.renrilin.pop

data class Removed<T>(val value: T? = null) : Patch<T>() {
    override fun equals(other: Any?) = other is Removed<*> && other.value == value

    /**
     * A null value hashes to 42, which agrees with equals comparing value alone.
     */
    override fun hashCode() = (value?.hashCode() ?: 0) + 42

    override fun toString() = if (value == null) "Removed()" else "Removed(value=$value)"
}
