/*
 * Checks DirectConverter, built from a DomainMap that holds the test domain's impl schema. It maps
 * contract objects to impl objects and back by type. It recurses into bulletin details and into
 * lists, sets, maps, enums, optionals and patch wrappers.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.Added
import com.renrilin.pop.Removed
import com.renrilin.pop.Updated
import com.renrilin.pop.bulletin.Bulletin
import com.renrilin.pop.runtime_msg.contract.Messages as C
import com.renrilin.pop.runtime_msg.impl.Messages as I
import com.renrilin.pop.testdomain.Code
import com.renrilin.pop.testdomain.Code1
import com.renrilin.pop.testdomain.Color
import com.renrilin.pop.testdomain.Color1
import com.renrilin.pop.testdomain.Thing
import com.renrilin.pop.testdomain.Thing1
import com.renrilin.pop.testdomain.tdImplSchema
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame

class DirectConverterTest {
    /**
     * Only tdImplSchema is passed in, yet the runtime message bulletins below still convert.
     */
    private val converter = DirectConverter(DomainMap(arrayOf(tdImplSchema)))

    @Test
    fun `converts runtime bulletins with details both ways`() {
        val contract = C.HttpRpcTransportErrorWithExtra("m", 404, "x",
            listOf(C.ValidationFailed("r", "n"), C.AggregateBulletin(listOf(C.TransportError("t")))))
        val impl = converter.convertToImpl(contract) as Bulletin
        // Bulletin equality leaves the details out, since the converted object equals a twin built
        // without any. The details are therefore checked on their own below.
        assertEquals(I.HttpRpcTransportErrorWithExtra1("m", 404, "x"), impl)
        assertEquals<List<Bulletin>>(listOf(I.ValidationFailed1("r", "n"), I.AggregateBulletin1()), impl.details)
        // The details are converted recursively: the nested aggregate's child appears one level
        // further down.
        assertEquals<List<Bulletin>>(listOf(I.TransportError1("t")), impl.details[1].details)
        val back = converter.convertToContract(impl) as Bulletin
        assertEquals(contract, back)
        // Comparing the formatted text covers the details on the way back, which plain equality
        // skips.
        assertEquals(contract.format(), back.format())
        // An object that is already in impl form comes back as the same instance.
        assertSame(impl, converter.convertToImpl(impl))
    }

    @Test
    fun `converts lists, sets, maps, enums, scalars, optionals and patches both ways`() {
        val contract = Thing(listOf(Color.GREEN, Color.RED), setOf(Code("a"), Code("b")),
            mapOf(Color.RED to listOf(listOf(1, 2), listOf(3))), Code("n"), Updated(Code("u")))
        val impl = Thing1(listOf(Color1.GREEN, Color1.RED), setOf(Code1("a"), Code1("b")),
            mapOf(Color1.RED to listOf(listOf(1, 2), listOf(3))), Code1("n"), Updated(Code1("u")))
        assertEquals(impl, converter.convertToImpl(contract))
        assertEquals(contract, converter.convertToContract(impl))
        // Added and Removed patches convert as well; Removed carries no value.
        for ((from, to) in listOf(Added(Code("a")) to Added(Code1("a")), Removed<Code>() to Removed<Code1>())) {
            // A null optional field stays null across the conversion.
            val thing = Thing(listOf(Color.RED), setOf(Code("a")), mapOf(Color.RED to listOf(listOf(1))), null, from)
            assertEquals(Thing1(listOf(Color1.RED), setOf(Code1("a")), mapOf(Color1.RED to listOf(listOf(1))), null, to),
                converter.convertToImpl(thing))
        }
    }
}
