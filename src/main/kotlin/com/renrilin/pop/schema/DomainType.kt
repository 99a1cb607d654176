/*
 * Sealed base of schema types; failure indexes default to a literal of value.toString().
 */
package com.renrilin.pop.schema

import com.renrilin.pop.Index
import com.renrilin.pop.LiteralIndex

sealed class  DomainType {
   abstract val typeRef: DomainTypeRef

   open fun getFailureIndexForValue(value: Any): Index {
      return LiteralIndex(value.toString())
   }
}
