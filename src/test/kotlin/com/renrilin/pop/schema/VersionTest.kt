/*
 * Checks Version parsing, ordering and bumping: a missing minor or patch part reads as zero, a
 * prerelease suffix is dropped, and a bad string throws IllegalArgumentException naming the input.
 */
package com.renrilin.pop.schema

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class VersionTest {
    @Test
    fun `parses, orders and bumps versions`() {
        assertEquals(Version(1, 2, 3), Version.from("1.2.3-beta.1"))
        assertEquals(Version(2, 0, 0), Version.from("2"))
        assertEquals(Version(2, 5, 0), Version.from("2.5"))
        // Ordering is numeric per part, not by string, so 1.2.10 follows 1.2.9 and 1.10.0 follows
        // 1.2.10.
        val sorted = listOf("1.10.0", "1.2.10", "0.9.9", "1.2.9", "10.0.0").map(Version::from).sorted()
        assertEquals(listOf("0.9.9", "1.2.9", "1.2.10", "1.10.0", "10.0.0"), sorted.map(Version::toString))
        val v = Version(1, 4, 2)
        // A bump resets the lower parts, so 1.4.2 becomes 2.0.0, 1.5.0 and 1.4.3.
        assertEquals(listOf(Version(2), Version(1, 5), Version(1, 4, 3)), listOf(v.bumpMajor(), v.bumpMinor(), v.bumpPatch()))
    }

    @Test
    fun `rejects strings that are not a plain semver`() {
        for (bad in listOf("v1.2.3", "1.2.3.4", "", "1..2", "1234567")) {
            assertEquals("'$bad' is not a valid SemVer", assertFailsWith<IllegalArgumentException> { Version.from(bad) }.message)
        }
    }
}
