package com.renrilin.pop.events

/**
 * Utility data class to hold a pair type of state.
 */
internal data class StreamNameAsParts(val parts: List<StreamNamePart>, val absolute: Boolean)
