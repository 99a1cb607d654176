/*
 * Write result for a status stream, carrying only the resulting position.
 */
package com.renrilin.pop.events

data class WriteStatusStreamResponse(
    override val resultingPosition: Long,
) : WriteStoreResponse()
