/*
 * Picks a PopConverter from a converter context and an optional content type. The context selects
 * the domain map's contract or implementation runtime map, and the content type's class selects
 * the converter, which receives that type's charset. A null content type falls back to JSON, and
 * the indent setting reaches only the JSON converters.
 */
package com.renrilin.pop.serialization

import com.renrilin.pop.schema.DomainMap
import com.renrilin.pop.schema.RuntimeMap
import com.renrilin.pop.serialization.cef.Cef20Converter
import com.renrilin.pop.serialization.cef.CefMap
import com.renrilin.pop.serialization.csv.Csv20Converter
import com.renrilin.pop.serialization.csv.CsvMap
import com.renrilin.pop.serialization.json.Json17Converter

class StandardConverterSelector(
    private val domainMap: DomainMap,
    private val cefMap: CefMap? = null,
    private val csvMap: CsvMap = CsvMap.build {},
    private val indent: Int = 0
) : ConverterSelector {

    // Lets callers give a CefMap and indent without a CsvMap, filling in an empty CsvMap.
    constructor(domainMap: DomainMap, cefMap: CefMap?, indent: Int = 0) : this(domainMap, cefMap, CsvMap.build {}, indent)

    override fun selectFor(context: ConverterContext, contentType: PopContentType?): PopConverter? {
        val runtimeMap: RuntimeMap =
            when (context) {
                ConverterContext.DOMAIN -> domainMap.contractRuntimeMap
                ConverterContext.IMPL -> domainMap.implRuntimeMap
            }
        return when (contentType) {
            // No charset is passed here, so the JSON converter's own default charset applies.
            null -> Json17Converter(runtimeMap, indent = indent)
            is Json17ContentType -> Json17Converter(runtimeMap, charset = contentType.charset, indent = indent)
            is Csv20ContentType -> Csv20Converter(runtimeMap, csvMap, charset = contentType.charset)
            is Cef20ContentType -> cefMap?.let { Cef20Converter(runtimeMap, it, contentType.charset) }
            else -> null
        }
    }

}
