/*
 * Checks that DomainTypeRef.from turns a type string into a tree of refs and back, and that bad
 * input comes back as a No with a reason instead of an exception. The yes and no helpers cast the
 * result, so a result of the other kind fails the test with a ClassCastException.
 */
package com.renrilin.pop.schema

import com.renrilin.pop.No
import com.renrilin.pop.Yes
import kotlin.test.Test
import kotlin.test.assertEquals

class DomainTypeRefTest {
    private fun yes(s: String) = (DomainTypeRef.from(s) as Yes).value
    private fun no(s: String) = (DomainTypeRef.from(s) as No).message

    @Test
    fun `parses named and constructed refs and renders them back`() {
        // A named ref with no schema number parses with number 1.
        assertEquals(NamedTypeRef("d", "a.b", 1), yes("d::a.b"))
        assertEquals(OptionalTypeRef(ListTypeRef(NamedTypeRef("d", "x", 2))), yes("opt[list[d::x/2]]"))
        assertEquals(MapTypeRef(NamedTypeRef("d", "k"), SetTypeRef(NamedTypeRef("d", "v", 3))), yes("map[d::k, set[d::v/3]]"))
        assertEquals(AnyDomainObjectRef, yes("any"))
        for (s in listOf("d::a.b/2", "opt[list[d::x/2]]", "map[d::k/1, set[d::v/3]]", "patch[any]",
                "map[d::k/1, map[d::k/1, d::v/1]]")) {
            // Rendering must reproduce the input exactly, so every named ref here carries its
            // number: a bare 'd::k' would parse as number 1 and render as 'd::k/1'.
            assertEquals(s, yes(s).messageTypeString)
        }
    }

    @Test
    fun `bad input gives a reason instead of a ref`() {
        assertEquals("map[] requires key type and value type separated by a comma", no("map[d::k]"))
        assertEquals("map key must be a simple type ref", no("map[list[d::k], d::v]"))
        assertEquals("'D::x' is not a recognized Pop type", no("list[D::x]"))
        assertEquals("'vec[d::x]' is not a recognized Pop type", no("vec[d::x]"))
    }
}
