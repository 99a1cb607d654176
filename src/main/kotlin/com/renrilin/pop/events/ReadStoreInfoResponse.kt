/*
 * Read result carrying only the store's maximum position as a Long.
 */
package com.renrilin.pop.events

data class ReadStoreInfoResponse (
    val maxPosition: Long,
)
