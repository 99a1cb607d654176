/*
 * Checks PopContentType.from, which reads a media type string into a typed content type (JSON,
 * CSV, CEF, protobuf or unknown) and returns Yes or No instead of throwing. Each case is checked
 * twice: against its symbolic string, which always names popEncoding for a Pop encoding, and by
 * parsing that string again to get an equal value. An optional default NamedTypeRef supplies the
 * message type that the s parameter renumbers.
 */
package com.renrilin.pop.serialization

import com.renrilin.pop.No
import com.renrilin.pop.Yes
import com.renrilin.pop.schema.NamedTypeRef
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class PopContentTypeTest {
    private fun yes(s: String, default: NamedTypeRef? = null) = (PopContentType.from(s, default) as Yes).value
    private fun no(s: String) = (PopContentType.from(s) as No).message

    @Test
    fun `parses each content type and renders its symbolic string`() {
        // Aliases reach one canonical form: "x-pop/csv20" renders as text/csv, text/plain is
        // unknown and keeps only its charset, and once messageType is given, s is left out of the
        // output.
        val cases = mapOf(
            "application/json" to "application/json; popEncoding=json17",
            "x-pop/csv20; charset=iso-8859-1" to "text/csv; popEncoding=csv20; charset=iso-8859-1",
            "text/x-cef" to "text/x-cef; popEncoding=cef20",
            "application/x-protobuf" to "application/x-protobuf; popEncoding=proto20",
            "text/plain; charset=utf-8" to "text/plain; charset=utf-8",
            "application/json; messageType=\"d::m/3\"; s=2" to "application/json; popEncoding=json17; messageType=\"d::m/3\"",
        )
        for ((input, symbolic) in cases) {
            val ct = yes(input)
            assertEquals(symbolic, ct.toSymbolicString(), input)
            assertEquals(ct, yes(symbolic), "round trip of $symbolic")
        }
        assertTrue(yes("text/plain") is UnknownContentType)
        // The charset is matched whatever its case, and the message type stays null when none is
        // named.
        assertEquals(Csv20ContentType(null, Charsets.ISO_8859_1), yes("x-pop/csv20; charset=iso-8859-1"))
    }

    @Test
    fun `schema shorthand reshapes the default message type`() {
        // With s=2 and a default of d::m the message type becomes d::m/2; an explicit messageType
        // wins over s, so the next line keeps /3.
        val ct = yes("application/json; s=2", NamedTypeRef("d", "m"))
        assertEquals(NamedTypeRef("d", "m", 2), ct.messageType)
        assertEquals(NamedTypeRef("d", "m", 3), yes("application/json; messageType=\"d::m/3\"; s=2", NamedTypeRef("d", "m")).messageType)
        val moved = (ct as Json17ContentType).withMessageType(NamedTypeRef("d", "n")).withCharset(Charsets.UTF_16BE)
        // The charset is rendered after the message type and in lower case.
        assertEquals("application/json; popEncoding=json17; messageType=\"d::n/1\"; charset=utf-16be", moved.toSymbolicString())
        assertEquals(moved, yes(moved.toSymbolicString()))
    }

    @Test
    fun `bad strings give a reason`() {
        val prefix = "Could not interpret"
        assertTrue(no("application/").startsWith("$prefix 'application/' as a Pop content type: "))
        // Charset names that are unknown and those that are not legal names give different
        // reasons.
        assertEquals("$prefix 'text/csv; charset=nope-x' as a Pop content type: Unsupported charset name.", no("text/csv; charset=nope-x"))
        assertEquals("$prefix 'text/csv; charset=\"a b\"' as a Pop content type: Illegal charset name.", no("text/csv; charset=\"a b\""))
        assertEquals("$prefix 'application/json; s=x' as a Pop content type: Invalid schema number.", no("application/json; s=x"))
        // Each media type accepts only its own popEncoding; a mismatch is refused rather than
        // overridden.
        for (wrong in listOf("application/json; popEncoding=csv20", "text/x-cef; popEncoding=json17",
                "text/csv; popEncoding=cef20", "application/x-protobuf; popEncoding=json17")) {
            assertTrue(no(wrong).endsWith("popEncoding is not supported for this media type."), wrong)
        }
    }
}
