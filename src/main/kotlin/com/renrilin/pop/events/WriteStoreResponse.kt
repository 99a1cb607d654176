/*
 * Common base for write results; every concrete subtype supplies the resulting position.
 */
package com.renrilin.pop.events

abstract class WriteStoreResponse {
    abstract val resultingPosition: Long
}
