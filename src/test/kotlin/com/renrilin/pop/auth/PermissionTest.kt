/*
 * Pins down equality for Permission and PermissionPublishData. A Permission compares on family,
 * resource and action only, and ignores the optional qualified name. Publish data also compares
 * the description and the principal type list.
 */
package com.renrilin.pop.auth

import kotlin.test.Test
import kotlin.test.assertEquals

class PermissionTest {
    @Test
    fun `permissions dedupe by family, resource and action whatever the qualified name`() {
        val perms = setOf(Permission("f", "r", "read"), Permission("f", "r", "read", "custom.name"),
            Permission("f", "r", "write"), Permission("f", "q", "read"), Permission("g", "r", "read"))
        // The two f/r/read entries collapse into one, so 5 entries give 4.
        assertEquals(4, perms.size)
    }

    @Test
    fun `publish data stays apart when description or principal types differ`() {
        fun data(description: String, vararg types: PrincipalType) = PermissionPublishData("f", "r", "read", description, types.toList())
        val all = setOf(data("d", PrincipalType.USR), data("d", PrincipalType.USR), data("e", PrincipalType.USR),
            data("d", PrincipalType.SVC), data("d", PrincipalType.USR, PrincipalType.SVC))
        // Only the two identical "d"/USR entries merge, so 5 become 4. A USR-and-SVC list differs
        // from either type alone.
        assertEquals(4, all.size)
    }
}
