/*
 * Describes a named enum type by its non-empty constant list, with two maps translating constant
 * values to names and names to values.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.EnumIndex
import com.renrilin.pop.Index
import kotlin.reflect.KClass
import kotlin.reflect.full.cast

open class EnumType<T : Enum<T>>
(
    domainName : String,
    name : String,
    schema : Int = 1,
    klass : KClass<T>,
    val constants : List<EnumConstant<T>>
)
  : NamedType<T>(
    domainName,
    name,
    schema,
    klass
  ) {

  init {
    if (constants.isEmpty()) throw Exception("enum must have at least one constant")
  }

  private val constantToName = constants.associate { it.value to it.name }

  private val nameToConstant = constants.associate { it.name to it.value }
  
  fun getConstantName (constant : Any): String {
    // Throws if the constant is not an instance of klass, or if it has no listed name.
    return constantToName[klass.cast(constant)] ?: throw Exception("unexpected")
  } 

  fun getConstantFromName (name : String): T? {
    return nameToConstant[name]
  }

  override fun getFailureIndexForValue (value : Any): Index {
    // first throws NoSuchElementException when no constant holds this value.
    val constant = constants.first { it.value == value }
    return EnumIndex(
        constant
    )
  }
  
}
