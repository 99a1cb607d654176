/*
 * Scalar value checks that report failures into a constructor status.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.RuntimeObjectCtorStatus

sealed class ScalarConstraint<T> {
    abstract fun validate(value: T, status: RuntimeObjectCtorStatus)
}
