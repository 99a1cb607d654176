/*
 * Write result for an aggregate stream, giving the resulting version alongside the position.
 */
package com.renrilin.pop.events

data class WriteAggregateStreamResponse(
    override val resultingPosition: Long,
    val resultingVersion: Int,
) : WriteStoreResponse()
