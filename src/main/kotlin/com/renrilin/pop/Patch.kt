/*
 * Sealed base for change records, such as Added and Removed.
 */
package com.renrilin.pop

sealed class Patch<T>
