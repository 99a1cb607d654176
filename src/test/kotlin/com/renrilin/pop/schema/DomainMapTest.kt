/*
 * Checks DomainMap lookups. Its impl and contract runtime maps find named types by class, message
 * type string, alias or DomainTypeRef. They build composite types from parsed refs, resolving each
 * part on their own side, and they throw for an unknown domain or ref when given a ref. A
 * RuntimeMap given two schema versions of one domain keeps only the newer version.
 */
package com.renrilin.pop.schema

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
import kotlin.test.assertFails
import kotlin.test.assertNull
import kotlin.test.assertSame

class DomainMapTest {
    /**
     * The alias "old_thing" stands for td::thing/1 and is honoured by both maps.
     */
    private val map = DomainMap(arrayOf(tdImplSchema), mapOf("old_thing" to "td::thing/1"))
    private val impl = map.implRuntimeMap
    private val contract = map.contractRuntimeMap

    @Test
    fun `looks up impl and contract types by class, message name, alias and type ref`() {
        assertSame(Thing1.info__, impl.get(Thing1::class))
        assertSame(Thing.info__, impl.get(Thing::class)) // impl map falls back to the contract map
        assertSame(Thing.info__, contract.get(Thing::class))
        // The contract map has no fallback to the impl map.
        assertNull(contract.get(Thing1::class))
        assertSame(Thing1.info__, impl.get("td::thing/1"))
        assertSame(Thing.info__, contract.get("old_thing"))
        // The same alias resolves in each map to that map's own type.
        assertSame(Thing1.info__, impl.get("old_thing"))
        assertSame(I.ValidationFailed1.info__, impl.get("runtime_msg::messages.validation_failed/1"))
        assertSame(C.ValidationFailed.info__, contract.get(C.ValidationFailed::class))
        assertSame(StringType, impl.get("intrinsics::string/1"))
        // Each named part of the composite ref is resolved in the map that is asked, so the impl
        // map yields Color1 and Code1 while the contract map yields Color and Code.
        val ref = (DomainTypeRef.from("opt[map[td::color, list[td::code]]]") as com.renrilin.pop.Yes).value
        assertEquals(OptionalType(MapType(Color1.info__, ListType(Code1.info__))), impl[ref])
        assertEquals(OptionalType(MapType(Color.info__, ListType(Code.info__))), contract[ref])
        assertSame(AnyDomainObjectType, impl[AnyDomainObjectRef])
    }

    @Test
    fun `the newer of two schema versions wins whatever their order`() {
        val older = ContractRuntimeSchema("td", Version(1, 0, 0), listOf(Color.info__, Thing.info__), emptyList())
        val newer = ContractRuntimeSchema("td", Version(1, 1, 0), listOf(Color.info__, Code.info__), emptyList())
        // Both orders are tried, and 1.1.0 beats 1.0.0 each time. Thing, which only the older
        // version has, is gone rather than merged in.
        for (schemas in listOf(listOf(older, newer), listOf(newer, older))) {
            val m = RuntimeMap(schemas)
            assertSame(Code.info__, m.get("td::code/1"))
            assertNull(m.get("td::thing/1"))
        }
    }

    @Test
    fun `an unknown domain or type ref fails`() {
        // A ref lookup throws for an unknown domain and for an unknown version, while a string
        // lookup of an unknown name returns null.
        assertEquals("domain 'zz' is not registered", assertFails { impl[NamedTypeRef("zz", "thing")] }.message)
        assertEquals("typeref 'thing/2' was not found in domain 'td'", assertFails { impl[NamedTypeRef("td", "thing", 2)] }.message)
        assertNull(impl.get("td::nothing/1"))
    }
}
