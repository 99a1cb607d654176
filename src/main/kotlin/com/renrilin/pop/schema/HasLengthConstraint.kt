/*
 * Checks a string value against an interval, recording a validation failure on the status instead
 * of throwing.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.RuntimeObjectCtorStatus

class HasLengthConstraint(private val interval : Interval) : ScalarConstraint<String>(){

  override fun validate (value : String, status: RuntimeObjectCtorStatus) {
    if (!interval.contains(value)) status.applyValidationFailure("length is not in range $interval")
  }
  
}
