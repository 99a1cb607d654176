/*
 * Checks StandardConverterSelector, which picks a PopConverter for a ConverterContext and an
 * optional content type, using a domain map and an optional CEF map. The converter it picks
 * reports back the same content type, charset included, and null means no converter serves that
 * type.
 */
package com.renrilin.pop.serialization

import com.renrilin.pop.example.exampleCefMap
import com.renrilin.pop.example.exampleDomainMap
import com.renrilin.pop.orNull
import com.renrilin.pop.runtime_msg.impl.Messages
import com.renrilin.pop.serialization.json.Json17Converter
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertNull

/** Job 13: picking a converter for a content type and context. */
class StandardConverterSelectorTest {
    private val selector = StandardConverterSelector(exampleDomainMap, exampleCefMap)
    private val latin1 = Charsets.ISO_8859_1

    @Test
    fun `a converter is picked by content type, with its charset`() {
        // A null content type falls back to the JSON converter.
        assertIs<Json17Converter>(selector.selectFor(ConverterContext.IMPL, null))
        for (contentType in listOf(Json17ContentType(null, latin1), Csv20ContentType(null, latin1), Cef20ContentType(null, latin1))) {
            assertEquals<PopContentType>(contentType, selector.selectFor(ConverterContext.IMPL, contentType)!!.getContentType())
        }
    }

    @Test
    fun `CEF without a map, and other content types, have no converter`() {
        // CEF needs a CEF map, so a selector built without one returns null for it; protobuf
        // parses as a content type but no converter serves it.
        assertNull(StandardConverterSelector(exampleDomainMap, null).selectFor(ConverterContext.IMPL, Cef20ContentType()))
        for (contentType in listOf("application/x-protobuf", "application/xml")) {
            assertNull(selector.selectFor(ConverterContext.IMPL, PopContentType.from(contentType).orNull()), contentType)
        }
    }

    @Test
    fun `DOMAIN converts against contract types only, IMPL also against impl types`() {
        val implType = Messages.ValidationFailed1::class
        // In the IMPL context an impl type gets a JSON content type naming its own type ref.
        assertEquals(Json17ContentType(Messages.ValidationFailed1.info__.typeRef), selector.selectFor(ConverterContext.IMPL, null)!!.getContentType(implType))
        // In the DOMAIN context the same impl type is refused with IllegalArgumentException.
        assertFailsWith<IllegalArgumentException> { selector.selectFor(ConverterContext.DOMAIN, null)!!.getContentType(implType) }
    }
}
