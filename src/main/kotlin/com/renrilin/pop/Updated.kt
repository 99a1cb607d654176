/*
 * Patch subtype holding one value, compared by that value as a data class.
 */
package com.renrilin.pop

data class Updated<T>(val value: T): Patch<T>()
