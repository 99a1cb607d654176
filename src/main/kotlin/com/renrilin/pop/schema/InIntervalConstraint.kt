/*
 * Checks Int and Long values against an interval and records a failure on the status. Other Number
 * types, such as Double, pass without any check.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.RuntimeObjectCtorStatus

class InIntervalConstraint<T : Number>(private val interval : Interval) : ScalarConstraint<T>() {

  override fun validate (value : T, status : RuntimeObjectCtorStatus) {
    when (value) {
      is Long -> if (!interval.contains(value.toLong())) status.applyValidationFailure("value is not in interval $interval")
      is Int -> if (!interval.contains(value.toInt())) status.applyValidationFailure("value is not in interval $interval")
    }
  } 
  
}
