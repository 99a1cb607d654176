/*
 * Checks that Names derives every casing from one lower snake case canonical name, and that its
 * constructor throws with a fixed message for anything not in that form.
 */
package com.renrilin.pop.schema

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFails

class NamesTest {
    @Test
    fun `casings of a canonical name`() {
        val n = Names("order_line2_item")
        assertEquals(listOf("order_line2_item", "OrderLine2Item", "orderLine2Item", "order-line2-item", "order_line2_item", "ORDER_LINE2_ITEM"),
            listOf(n.canonicalName, n.pascalCase, n.camelCase, n.kebabCase, n.lowerSnakeCase, n.upperSnakeCase))
        // applyCasing accepts non-canonical input: the capitals and the doubled underscore in
        // "FOO__bar" still give "fooBar".
        assertEquals("fooBar", NameCase.applyCasing("FOO__bar", NameCase.CAMEL_CASE))
    }

    @Test
    fun `non-canonical names are rejected`() {
        for (bad in listOf("Foo-Bar", "foo-bar", "fooBar", "foo__bar", "foo bar")) {
            assertEquals("Invalid canonical name format: '$bad'", assertFails { Names(bad) }.message, bad)
        }
        // Edge underscores fail too (while casing, before the format check is reached).
        assertFails { Names("_foo") }
        assertFails { Names("foo_") }
    }
}
