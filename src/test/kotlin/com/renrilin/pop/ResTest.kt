/*
 * Exercises the two result types: Res, which is Success or Failure, and Out, which is Yes or No.
 * The tests check how they combine with plus and collect, and how map, bind, or and valueOrThrow
 * behave. When several failures are merged they become one Messages.AggregateBulletin whose
 * details keep the input order, while a lone failure is passed through unchanged.
 */
package com.renrilin.pop

import com.renrilin.pop.runtime_msg.contract.Messages
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class ResTest {
    private val a = Messages.TransportError("a")
    private val b = Messages.TransportError("b")
    private val c = Messages.TransportError("c")

    /**
     * The casts throw ClassCastException unless r is a Failure wrapping an aggregate, so use this
     * only where two or more failures were merged.
     */
    private fun details(r: Res<*>): List<Any> = ((r as Failure).error as Messages.AggregateBulletin).details

    @Test
    fun `plus and collect merge failures into one aggregate in order`() {
        val ok: Res<Int> = Success(1)
        assertEquals<Res<Int>>(Success(2), ok + Success(2))
        assertEquals(Failure<Int>(a), ok + Failure(a))
        assertEquals(Failure<Int>(a), Failure<Int>(a) + ok)
        // A Success on either side of plus is dropped in favour of the Failure, and two Failures
        // merge into an aggregate holding a then b.
        assertEquals(listOf(a, b), details(Failure<Int>(a) + Failure(b)))

        assertEquals<Res<List<Int>>>(Success(listOf(1, 2)), listOf<Res<Int>>(Success(1), Success(2)).collect())
        // A single failing element comes back as that same Failure, not wrapped in an aggregate.
        assertEquals(Failure<List<Int>>(b), listOf<Res<Int>>(Success(1), Failure(b)).collect())
        // Successes are skipped and the failures keep list order, so the details are c, a, b even
        // though c is not the first error created alphabetically.
        assertEquals(listOf(c, a, b), details(listOf(Failure<Int>(c), Success(1), Failure(a), Failure(b)).collect()))
    }

    @Test
    fun `res map, bind, or and valueOrThrow`() {
        val ok: Res<Int> = Success(2)
        val bad: Res<Int> = Failure(a)
        assertEquals(Success("2"), ok.map { it.toString() })
        assertEquals(Failure<String>(a), bad.map { it.toString() })
        assertEquals(Failure<Int>(b), ok.bind { Failure<Int>(b) })
        assertEquals(9, bad.or { 9 })
        assertEquals(2, ok.valueOrThrow("x"))
        assertEquals("no value", assertFailsWith<Exception> { bad.valueOrThrow("no value") }.message)
    }

    @Test
    fun `out collect, map, bind and or`() {
        val yes: Out<Int, String> = Yes(2)
        val no: Out<Int, String> = No("n")
        assertEquals(Yes(listOf(2, 2)), listOf(yes, yes).collect { it.joinToString() })
        // Out.collect hands the No messages in list order to the joiner, so No("n") and No("m")
        // become "n; m".
        assertEquals(No("n; m"), listOf(no, yes, No("m")).collect { it.joinToString("; ") })
        assertEquals(Yes(3), yes.map { it + 1 })
        assertEquals(No("n"), no.map { it + 1 })
        assertEquals(No("b"), yes.bind { No<Int, String>("b") })
        assertEquals(No("n"), no.bind { Yes<Int, String>(it) })
        // The or lambda receives the No itself; "n" has length 1, plus 6 gives 7.
        assertEquals(7, no.or { it.message.length + 6 })
        assertEquals(2, yes.or { 0 })
    }
}
