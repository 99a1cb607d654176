/*
 * Checks validation end to end through the test domain. Thing.tryCreateFromOptionals must report
 * ValidationFailed with the failing property and an index path, and each scalar constraint must
 * give its exact reason text. RuntimeObjectCtorStatus must keep only the first failure, throw when
 * built with true, and format property names and indexes into exception messages. Collection type
 * constructors must reject disallowed element types.
 */
package com.renrilin.pop

import com.renrilin.pop.runtime_msg.contract.Messages
import com.renrilin.pop.schema.HasLengthConstraint
import com.renrilin.pop.schema.InIntervalConstraint
import com.renrilin.pop.schema.IntType
import com.renrilin.pop.schema.Interval
import com.renrilin.pop.schema.IntervalBound
import com.renrilin.pop.schema.ListType
import com.renrilin.pop.schema.MatchesRegexConstraint
import com.renrilin.pop.schema.NotBlankConstraint
import com.renrilin.pop.schema.NotEmptyConstraint
import com.renrilin.pop.schema.OptionalType
import com.renrilin.pop.schema.ScalarConstraint
import com.renrilin.pop.schema.SetType
import com.renrilin.pop.testdomain.Code
import com.renrilin.pop.testdomain.Color
import com.renrilin.pop.testdomain.Mood
import com.renrilin.pop.testdomain.Thing
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class ValidationTest {
    /**
     * This runs one constraint against a fresh recording status. It returns the failure reason, or
     * null when the value passed.
     */
    private fun <T> failure(constraint: ScalarConstraint<T>, value: T): String? =
        RuntimeObjectCtorStatus().also { constraint.validate(value, it) }.run { if (failed) failureMessage.reason else null }

    /**
     * Throws ClassCastException if r is a Success.
     */
    private fun failed(r: Res<*>) = (r as Failure).error

    @Test
    fun `a value type validates its collection properties with the failing property and index path`() {
        val good = mapOf(Color.RED to listOf(listOf(1)))
        assertEquals(listOf(Color.GREEN), (Thing.tryCreateFromOptionals(listOf(Color.GREEN), setOf(Code("c")), good, null, null) as Success).value.colors)
        assertEquals(Messages.ValidationFailed("list was empty", "colors"),
            failed(Thing.tryCreateFromOptionals(null, setOf(Code("c")), good, null, null)))
        assertEquals(Messages.ValidationFailed("set was empty", "codes"),
            failed(Thing.tryCreateFromOptionals(listOf(Color.RED), emptySet(), good, null, null)))
        assertEquals(Messages.ValidationFailed("map was empty", "byColor"),
            failed(Thing.tryCreateFromOptionals(listOf(Color.RED), setOf(Code("c")), emptyMap(), null, null)))
        val nested = mapOf(Color.GREEN to listOf(listOf(1), listOf(2), emptyList()))
        // The path reads map key GREEN, then index 2, the third inner list, which is the empty
        // one.
        assertEquals(Messages.ValidationFailed("list was empty", "byColor", "[GREEN][2]"),
            failed(Thing.tryCreateFromOptionals(listOf(Color.RED), setOf(Code("c")), nested, null, null)))
        // The throwing constructor reports the same failure as an exception.
        assertEquals("The value passed for 'codes' was invalid: set was empty",
            assertFailsWith<RuntimeObjectValidationException> { Thing(listOf(Color.RED), emptySet(), good) }.message)
    }

    @Test
    fun `scalar constraints and open enums`() {
        assertEquals("HAPPY", (Mood.tryCreate("happy") as Success).value.value)
        assertEquals(Messages.ValidationFailed("value does not match regex [A-Z_]+"), failed(Mood.tryCreate("so-so")))
        assertEquals(Messages.ValidationFailed("value is blank"), failed(Code.tryCreate(" ")))
        assertNull(failure(MatchesRegexConstraint("[a-z]+"), "abc"))
        assertEquals("value does not match regex [a-z]+", failure(MatchesRegexConstraint("[a-z]+"), "abc1"))
        assertNull(failure(NotEmptyConstraint, " "))
        assertEquals("value is empty", failure(NotEmptyConstraint, ""))
        assertEquals("value is blank", failure(NotBlankConstraint, " \t"))
        // The rendered range shows that an IntervalBound with true is exclusive. So [2, 4) lets
        // "ab" pass, and rejects "a" as too short and "abcd" because length 4 is excluded.
        val length = HasLengthConstraint(Interval(IntervalBound(2, false), IntervalBound(4, true)))
        assertEquals(listOf(null, "length is not in range [2, 4)", "length is not in range [2, 4)"),
            listOf("ab", "a", "abcd").map { failure(length, it) })
        // Here the lower bound is exclusive and the upper inclusive, giving (0, 10]: 0 and 11 fail
        // while 1 and 10 pass. A Long interval gives the same text.
        val range = InIntervalConstraint<Int>(Interval(IntervalBound(0, true), IntervalBound(10, false)))
        assertEquals(listOf("value is not in interval (0, 10]", null, null, "value is not in interval (0, 10]"),
            listOf(0, 1, 10, 11).map { failure(range, it) })
        assertEquals("value is not in interval (0, 10]",
            failure(InIntervalConstraint<Long>(Interval(IntervalBound(0, true), IntervalBound(10, false))), 11L))
    }

    @Test
    fun `status keeps the first failure, throws when asked, and names property and indexes`() {
        val status = RuntimeObjectCtorStatus()
        // Indexes render in list order: LiteralIndex("3") as [3], and the enum constant at
        // position 1 as [GREEN], its Kotlin name rather than "green". The later "second" failure
        // is ignored.
        status.applyValidationFailure("first", Thing.PropertyInfo.byColor, listOf(LiteralIndex("3"), EnumIndex(Color.info__.constants[1])))
        status.applyValidationFailure("second")
        assertEquals(Messages.ValidationFailed("first", "byColor", "[3][GREEN]"), status.failureMessage)
        assertEquals(Failure<Int>(status.failureMessage), status.toResultWith(1))
        // With a throwing status, the first failure throws, and the message joins the property
        // name with its indexes as 'colors[3][x]'.
        val thrown = assertFailsWith<RuntimeObjectValidationException> {
            RuntimeObjectCtorStatus(true).applyValidationFailure("bad", Thing.PropertyInfo.colors, listOf(LiteralIndex("3"), LiteralIndex("x")))
        }
        assertEquals("The value passed for 'colors[3][x]' was invalid: bad", thrown.message)
        // With no property, the message drops the "for '...'" part.
        assertEquals("The value passed was invalid: bad", RuntimeObjectValidationException("bad", indexes = listOf()).message)
    }

    @Test
    fun `collection element rules`() {
        // A set holds no constructed types.
        for (element in listOf(ListType(IntType), SetType(IntType), OptionalType(IntType))) {
            // SetType rejects list, set and optional element types with IllegalArgumentException,
            // and ListType rejects optional elements.
            assertFailsWith<IllegalArgumentException> { SetType(element) }
        }
        assertFailsWith<IllegalArgumentException> { ListType(OptionalType(IntType)) }
        // Validating null for a required property records "value is missing". requireNotNull on
        // the optional note property records nothing.
        val missing = RuntimeObjectCtorStatus().also { Thing.PropertyInfo.colors.validate(null, it) }
        assertEquals(Messages.ValidationFailed("value is missing", "colors"), missing.failureMessage)
        val optional = RuntimeObjectCtorStatus().also { Thing.PropertyInfo.note.requireNotNull(null, it) }
        assertEquals(false, optional.failed)
    }
}
