package com.renrilin.pop.schema

/**
 * Sets behave similar to Kotlin or Java [Set]s - there are no duplicate elements and no inherent
 * ordering. Their elements cannot themselves be constructed types.
 */
data class SetTypeRef(override val elementType: DomainTypeRef): ConstructedTypeRef()  {

  init {
    require(elementType !is ConstructedTypeRef) { "Set types cannot contain lists, sets, maps, patches or optional types" }
  }

  /**
   * Element types are never constructed, so this renders one level only, e.g. set[...] never
   * nests.
   */
  override val messageTypeString: String get() = "set[${elementType.messageTypeString}]"
}
