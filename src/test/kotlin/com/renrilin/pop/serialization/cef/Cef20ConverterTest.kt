/*
 * Checks Cef20Converter, which writes the subject list of a response as CEF lines, using a CefMap
 * that maps either a row's class or the rows of a tabular subject to CefObjects. Both serialize
 * and stream are covered; stream takes an empty shell and writes rows as the callback hands them
 * over. CefObject escapes its fields and extensions and keeps severity within 0 to 10.
 */
package com.renrilin.pop.serialization.cef

import com.renrilin.pop.Failure
import com.renrilin.pop.example.AddItemResult
import com.renrilin.pop.example.CatalogItem
import com.renrilin.pop.example.ItemList
import com.renrilin.pop.example.exampleCefMap
import com.renrilin.pop.example.exampleDomainMap
import com.renrilin.pop.runtime_msg.contract.Messages
import com.renrilin.pop.serialization.Cef20ContentType
import com.renrilin.pop.serialization.serialize
import java.io.ByteArrayOutputStream
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

/** Job 12: CEF of a response's subject list. */
class Cef20ConverterTest {
    private val items = ItemList(listOf(CatalogItem("bolt", 40), CatalogItem("nut", 3)))

    /**
     * Throws if nothing is written, so a test expecting failure either wraps it in assertFailsWith
     * or calls the converter directly.
     */
    private fun cef(subject: Any, cefMap: CefMap) =
        String(Cef20Converter(exampleDomainMap.implRuntimeMap, cefMap).serialize(subject).valueOrThrow("not written").content)

    @Test
    fun `a response's subject list is written as one CEF line per row`() {
        val written = Cef20Converter(exampleDomainMap.implRuntimeMap, exampleCefMap).serialize(items).valueOrThrow("not written")
        assertEquals(Cef20ContentType(ItemList.info__.typeRef), written.contentType)
        assertEquals(
            "CEF:0|renrilin|pop-example|1.0|catalog_item|bolt|1|cnt=40\nCEF:0|renrilin|pop-example|1.0|catalog_item|nut|1|cnt=3\n",
            String(written.content),
        )

        val out = ByteArrayOutputStream()
        // The shell's own list is empty; only the row written through the callback appears.
        Cef20Converter(exampleDomainMap.implRuntimeMap, exampleCefMap).stream(ItemList(listOf()), null, out) { it.write(CatalogItem("bolt", 40)) }
        assertEquals("CEF:0|renrilin|pop-example|1.0|catalog_item|bolt|1|cnt=40\n", out.toString())
    }

    @Test
    fun `a mapping of the row's class wins over the tabular subject, is given once, and a row with neither fails`() {
        val direct = CefMap.from {
            map(CatalogItem::class) { CefMessage(listOf(CefObject(name = it.name), CefObject(name = "more"))) }
            mapTabularSubject(ItemList::class, CatalogItem::class) { CefObject(name = "tabular") }
        }
        // The direct mapping for CatalogItem is used and its two-object CefMessage gives two
        // lines; between them is the platform line separator, while the last ends in a plain
        // newline.
        assertEquals("CEF:0|||||bolt|0|" + System.lineSeparator() + "CEF:0|||||more|0|\n", cef(ItemList(listOf(CatalogItem("bolt", 1))), direct))

        // Mapping the same class twice is refused when the map is built.
        assertFailsWith<Exception> { CefMap.from { map(CatalogItem::class) { CefMessage(listOf()) }; map(CatalogItem::class) { CefMessage(listOf()) } } }
        // An empty map has no mapping for the rows, so writing fails and cef throws.
        assertFailsWith<Exception> { cef(items, CefMap.from { }) }
    }

    @Test
    fun `fields and extensions are escaped, line breaks in a field or blanks in a key refused, severity kept in 0-10`() {
        val escaped = CefObject(deviceVendor = "a|b\\c", severity = 10, extension = CefObject.Extension(mapOf("k=1" to "x=y\\z\r\n")))
        // In header fields pipes and backslashes are escaped; in extensions '=' and backslashes
        // are escaped and CR and LF become \r and \n.
        assertEquals("""CEF:0|a\|b\\c|||||10|k\=1=x\=y\\z\r\n""", escaped.cefString)

        // A line break in a header field or a blank in an extension key throws when the string is
        // built, while an out-of-range severity throws at construction.
        assertFailsWith<IllegalArgumentException> { CefObject(name = "two\nlines").cefString }
        assertFailsWith<IllegalArgumentException> { CefObject(extension = CefObject.Extension(mapOf("a key" to "v"))).cefString }
        assertFailsWith<IllegalArgumentException> { CefObject(severity = 11) }
        assertFailsWith<IllegalArgumentException> { CefObject(severity = -1) }
    }

    @Test
    fun `a type with no subject property is a failure`() {
        // AddItemResult has no subject property, so the converter returns a Failure with a
        // SerializationError rather than throwing.
        assertEquals(
            Failure(Messages.SerializationError("CEF write", "Subject not defined for response=example::catalog.add_item.result/1", "")),
            Cef20Converter(exampleDomainMap.implRuntimeMap, exampleCefMap).serialize(AddItemResult(1)),
        )
    }
}
