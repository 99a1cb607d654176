/*
 * Checks Csv20Converter, which writes the rows of a response's subject list as CSV, taking headers
 * and columns from an optional CsvMap. Without a map each row is the item's properties in order,
 * with no header line. Cells that a spreadsheet could read as formulas are quoted, and a response
 * with no subject fails before anything is written.
 */
package com.renrilin.pop.serialization.csv

import com.renrilin.pop.Failure
import com.renrilin.pop.Success
import com.renrilin.pop.example.AddItem
import com.renrilin.pop.example.AddItemResult
import com.renrilin.pop.example.CatalogItem
import com.renrilin.pop.example.ItemList
import com.renrilin.pop.example.exampleCsvMap
import com.renrilin.pop.example.exampleDomainMap
import com.renrilin.pop.runtime_msg.contract.Messages
import com.renrilin.pop.serialization.Csv20ContentType
import com.renrilin.pop.serialization.serialize
import java.io.ByteArrayOutputStream
import kotlin.test.Test
import kotlin.test.assertEquals

/** Job 11: CSV of a response's subject list. */
class Csv20ConverterTest {
    private val items = ItemList(listOf(CatalogItem("bolt", 40), CatalogItem("nut", 3)))

    /**
     * Defaults to an empty map, so rows use the fallback layout; throws if nothing is written.
     */
    private fun csv(subject: Any, csvMap: CsvMap = CsvMap.build { }) =
        String(Csv20Converter(exampleDomainMap.implRuntimeMap, csvMap).serialize(subject).valueOrThrow("not written").content)

    @Test
    fun `a response's subject list is written as rows under the map's headers`() {
        val written = Csv20Converter(exampleDomainMap.implRuntimeMap, exampleCsvMap).serialize(items)
        assertEquals(Csv20ContentType(ItemList.info__.typeRef), written.valueOrThrow("not written").contentType)
        // exampleCsvMap supplies the header line and column order for ItemList.
        assertEquals("Name,Quantity\nbolt,40\nnut,3\n", String(written.value.content))
    }

    @Test
    fun `without a map a row is the item's properties in order, with no header`() {
        assertEquals("bolt,40\nnut,3\n", csv(items))
    }

    @Test
    fun `columns come from class names, transformers and property names`() {
        // Each column takes its value a different way; a value that does not apply to the row
        // gives an empty cell rather than an error.
        val columns = CsvMap.build {
            ItemList::class.withColumns {
                "Kind".fromSimpleClassName(CatalogItem::class)
                "Class".fromClassNames(anyOfClassName(AddItem::class, CatalogItem::class))
                "Other".fromSimpleClassName(AddItem::class)
                "Label".from { (it as CatalogItem).name.uppercase() }
                "Qty".from("quantity")
                "Missing".from("colour")
            }
        }
        // Other is empty because the row is not an AddItem, Missing because CatalogItem has no
        // colour property, and Class holds the fully qualified class name.
        assertEquals(
            "Kind,Class,Other,Label,Qty,Missing\nCatalogItem,com.renrilin.pop.example.CatalogItem,,BOLT,40,\n",
            csv(ItemList(listOf(CatalogItem("bolt", 40))), columns),
        )
    }

    @Test
    fun `formula-like cells are quoted, when written and when streamed`() {
        val names = listOf("=1+2", "+1", "-1", "@a", "\tb", "a-b")
        // Cells starting with =, +, -, @ or a tab are wrapped in quotes; a minus inside "a-b" is
        // left alone.
        assertEquals("\"=1+2\",1\n\"+1\",1\n\"-1\",1\n\"@a\",1\n\"\tb\",1\na-b,1\n", csv(ItemList(names.map { CatalogItem(it, 1) })))

        val out = ByteArrayOutputStream()
        val streamed = Csv20Converter(exampleDomainMap.implRuntimeMap, exampleCsvMap).stream(ItemList(listOf()), null, out) {
            it.write(CatalogItem("bolt", 40))
            it.write(CatalogItem("=cmd", 2))
        }
        // stream returns the content type of the shell's type, as serialize does, and quotes
        // formula-like cells in the same way.
        assertEquals(Success(Csv20ContentType(ItemList.info__.typeRef)), streamed)
        assertEquals("Name,Quantity\nbolt,40\n\"=cmd\",2\n", out.toString())
    }

    @Test
    fun `a type with no subject property is a failure`() {
        // Built without a CsvMap, so the failure below cannot come from the map.
        val converter = Csv20Converter(exampleDomainMap.implRuntimeMap)
        val expected = Messages.SerializationError("CSV write", "Subject not defined for response=example::catalog.add_item.result/1", "")
        assertEquals(Failure(expected), converter.serialize(AddItemResult(1)))

        val out = ByteArrayOutputStream()
        assertEquals(Failure(expected), converter.stream(AddItemResult(1), null, out) { it.write(CatalogItem("bolt", 40)) })
        // The failure is found before the header is written, so the stream stays empty.
        assertEquals(0, out.size())
    }
}
