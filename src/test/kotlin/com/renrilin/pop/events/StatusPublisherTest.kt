/*
 * Checks that BalanceReporter writes a single BalanceReported event to its stream key. Reading the
 * store forward by a matching pattern returns that event, with the key as the stream in its
 * context.
 */
package com.renrilin.pop.events

import com.renrilin.pop.Res
import com.renrilin.pop.Success
import com.renrilin.pop.example.BalanceReported
import com.renrilin.pop.example.BalanceReporter
import com.renrilin.pop.stubs.InMemoryEventStore
import kotlin.test.Test
import kotlin.test.assertEquals

/** Job 16: status events. */
class StatusPublisherTest {
    @Test
    fun `publishes one status event to its stream`() {
        val store = InMemoryEventStore()
        val key = StreamKey.from("report:a1", BalanceReported::class)
        // The response holds 1, for the single event written.
        assertEquals<Res<WriteStoreResponse>>(Success(WriteStatusStreamResponse(1)), BalanceReporter(store, key).report(35))

        // Reads forward from position 0, at most 10 events, with no event-type filter. single()
        // also asserts that exactly one event came back.
        val stored = store.readStore(listOf(SimpleStreamPattern.from("report:*")), 0, ReadDirection.FORWARD, 10, listOf()).value.events.single()
        assertEquals(BalanceReported(35), stored.data)
        assertEquals(key, stored.context.stream)
    }
}
