package com.renrilin.pop.schema

import com.renrilin.pop.Index

/**
 * A [ValidationFailure] is a (nested) wrapper around a [reason], together with the [indexes]
 * leading to the place where the failure occurred.
 */
class ValidationFailure(
    val reason: String,
    val indexes: List<Index>? = null
) {

  /**
   * Prepends the parent, so indexes run outermost first: adding p to [c] gives [p, c].
   */
  fun withParentIndex(parentIndex: Index): ValidationFailure =
      ValidationFailure(reason = reason,
          indexes = if (indexes == null) listOf(parentIndex) else listOf(parentIndex) + indexes)
}
