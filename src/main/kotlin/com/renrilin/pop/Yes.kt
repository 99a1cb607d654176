/*
 * Out subtype holding a T value; NO is not used here.
 */
package com.renrilin.pop

data class Yes<T, NO>(val value: T): Out<T, NO>()
