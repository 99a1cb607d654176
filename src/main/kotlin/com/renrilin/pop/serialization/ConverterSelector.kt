package com.renrilin.pop.serialization

/**
 * Decides which [PopConverter] to use.
 */
interface ConverterSelector {
    /**
     * Both the content type and the selected converter may be null.
     */
    fun selectFor(context: ConverterContext, contentType: PopContentType?): PopConverter?
}
