/*
 * One end of an Interval: its point and whether it excludes it.
 */
package com.renrilin.pop.schema

data class IntervalBound(val point: Long, val isOpen: Boolean)
