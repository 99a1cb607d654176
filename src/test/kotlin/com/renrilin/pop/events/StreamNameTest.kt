/*
 * Covers parsing, joining and matching of stream names, keys and patterns. Names are
 * slash-separated type:id parts: a leading '/' makes a name absolute, and '.' parts are dropped
 * when other parts exist. Joining with '+' appends a relative right side to the left side, while
 * an absolute right side replaces the left. Patterns add '*' ids and '**' or '++' segments, and
 * `in` asks whether a name matches a pattern. Malformed input throws with a fixed message.
 */
package com.renrilin.pop.events

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class StreamNameTest {
    private val event = DomainEventData::class
    private fun p(s: String) = StreamPattern.from(s)
    private fun n(s: String) = StreamName.from(s)

    @Test
    fun `parses names, keys and patterns and joins them`() {
        // The '.' part is dropped, and the leading '/' marks the name absolute.
        val name = n("/order:A-1/./line:7")
        assertEquals(listOf(StreamNamePart("order", "A-1"), StreamNamePart("line", "7")), name.parts)
        assertTrue(name.absolute)
        assertEquals("/order:A-1/line:7", name.toSymbolicString())
        assertEquals("A-1", name.getIdFor("order"))
        assertNull(name.getIdFor("item"))
        assertEquals("line", name.streamTypeName)
        // A lone '.' stays, as the only part.
        assertEquals(listOf(StreamNamePart(".", null)), n(".").parts)

        assertEquals(n("/order:A-1/line:7/item:2"), name + n("item:2"))
        // An absolute right side replaces the left side entirely.
        assertEquals(n("/x"), name + n("/x"))
        assertEquals(n("a"), n(".") + n("a"))
        // Joining a name with a key yields a key that keeps the key's event class.
        val key: StreamKey<DomainEventData> = n("a:1") + StreamKey.from("b:2", event)
        assertEquals("a:1/b:2", key.toSymbolicString())
        assertEquals(event, key.eventClass)
        val simple = SimpleStreamPattern.from("a:*") + SimpleStreamKey.from("b:*", event)
        assertEquals("a:*/b:*", simple.toSymbolicString())
        assertEquals("b", simple.streamTypeName)
        // Only the name and the '**' remain in the expected pattern; the '/c' after the '**' does
        // not survive the join.
        assertEquals(p("a:1/**"), n("a:1") + p("**/c"))
        // keys differing only in event class are equal, so a hashed set holds one of them
        assertEquals(1, setOf(SimpleStreamKey.from("a:*", event), SimpleStreamKey.from("a:*", AggregateEventData::class)).size)
    }

    @Test
    fun `contains with ids, wildcards and self refs`() {
        // An id in a pattern must match exactly, and a bare type does not match a typed id.
        assertTrue(n("a:1") in p("a:1"))
        assertFalse(n("a:2") in p("a:1"))
        assertFalse(n("a") in p("a:1"))
        // An absolute name can match a relative pattern. '*' needs some id, so a bare "a/b" fails.
        assertTrue(n("/a:1/b") in p("a:*/b"))
        assertFalse(n("a/b") in p("a:*/b"))
        assertFalse(n("a:1/c") in p("a:*/b"))
        // '**' needs at least one further part, so "a" alone fails.
        assertTrue(n("a/b:1/c") in p("a/**"))
        assertFalse(n("a") in p("a/**"))
        // '++' also allows zero further parts.
        assertTrue(n("a") in p("a/++"))
        assertTrue(n("a/b:2") in p("a/++"))
        assertFalse(n("a/b") in p("a"))
        // '**' matches the '.' name, but '.' and "a" do not match each other.
        assertTrue(n(".") in p("**"))
        assertFalse(n("a") in p("."))
        assertFalse(n(".") in p("a"))
    }

    @Test
    fun `rejects wildcards where a name is needed and bad parts`() {
        val rejections = mapOf<String, () -> Any>(
            "Cannot build a stream name from a stream pattern containing '*'" to { n("a:*/b") },
            "Cannot build a stream key from a stream pattern containing '*'" to { StreamKey.from("a:*", event) },
            "Cannot build a stream key from a stream pattern containing '**', or '++'" to { SimpleStreamKey.from("a/**", event) },
            "Cannot build a simple stream pattern containing '**', or '++'" to { SimpleStreamPattern.from("a/++") },
            "'A' is not a legal stream type" to { p("A") },
            "'a..b' is not a legal stream type" to { p("a..b") },
            "'x y' is not a legal stream ID" to { p("a:x y") },
            "Stream ID must be provided" to { p("a:") },
            "Stream type must be provided" to { p("a//b") },
            "** cannot have an ID" to { p("**:1") },
            "'a:b:c' had more than one colon" to { p("a:b:c") },
        )
        // Each builder must throw with exactly this message. A builder that succeeds yields null
        // and fails the comparison.
        for ((message, make) in rejections) {
            assertEquals(message, runCatching { make() }.exceptionOrNull()?.message)
        }
    }
}
