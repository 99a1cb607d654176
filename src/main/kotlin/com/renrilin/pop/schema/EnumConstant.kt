/*
 * Pairs a name with a value getter that is called on every read.
 */
package com.renrilin.pop.schema

class EnumConstant <T>(val name : String, private val getValue : () -> T) {

  val value get() = getValue()

  val names by lazy { Names(name) }

}
