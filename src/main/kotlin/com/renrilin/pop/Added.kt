/*
 * Patch variant carrying an added value, compared by that value.
 */
package com.renrilin.pop

data class Added<T>(val value: T) : Patch<T>()
