/*
 * Module-internal record of stream name parts and two boolean flags.
 */
package com.renrilin.pop.events

internal data class PartClassification(
    val parts: List<StreamNamePart>,
    val multitype: Boolean,
    val multistream: Boolean,
)
