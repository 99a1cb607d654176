/*
 * Sealed base of the column source kinds, so a when over them can be exhaustive.
 */
package com.renrilin.pop.serialization.csv

sealed class HeaderSource
