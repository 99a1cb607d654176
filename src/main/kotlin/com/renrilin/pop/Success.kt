/*
 * Wraps a successful result value as a Res, overriding its value property.
 */
package com.renrilin.pop

data class Success<T>(override val value: T): Res<T>()
