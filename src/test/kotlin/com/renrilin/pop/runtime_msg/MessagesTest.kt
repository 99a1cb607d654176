/*
 * Checks the runtime bulletins in both their contract and impl forms. Each twin pair renders the
 * same default text and shares one type ref. A tree of bulletins formats as indented lines, and
 * that text becomes a BulletinException's message. The creators report a missing required value as
 * a ValidationFailed Failure.
 */
package com.renrilin.pop.runtime_msg

import com.renrilin.pop.Failure
import com.renrilin.pop.bulletin.Bulletin
import com.renrilin.pop.bulletin.BulletinException
import com.renrilin.pop.runtime_msg.contract.Messages as C
import com.renrilin.pop.runtime_msg.impl.Messages as I
import kotlin.test.Test
import kotlin.test.assertEquals

class MessagesTest {
    @Test
    fun `each contract bulletin and its impl twin render the same text`() {
        // Each triple holds a contract bulletin, its impl twin and the text both must render.
        val twins: List<Triple<Bulletin, Bulletin, String>> = listOf(
            Triple(C.EmptyBulletin(), I.EmptyBulletin1(), ""),
            Triple(C.AggregateBulletin(), I.AggregateBulletin1(), "Multiple failures occurred; see details"),
            Triple(C.ValidationFailed("r", "n", "[1]"), I.ValidationFailed1("r", "n", "[1]"), "the value passed for 'n[1]' was invalid: r"),
            Triple(C.SerializationError("json", "bad", "$.a"), I.SerializationError1("json", "bad", "$.a"), "json error: bad (at $.a)"),
            Triple(C.AuthorizationRequired(), I.AuthorizationRequired1(), "authorization is required for this action, but was not supplied"),
            Triple(C.InsufficientAuthorization(), I.InsufficientAuthorization1(), "the authorization provided for this action was not sufficient"),
            Triple(C.TransportError("down"), I.TransportError1("down"), "an error occurred in transport: down"),
            Triple(C.HttpRpcTransportError("m", 404), I.HttpRpcTransportError1("m", 404), "an error occurred in HTTP RPC transport: 404m"),
            Triple(C.HttpRpcTransportErrorWithExtra("m", 500, "x"), I.HttpRpcTransportErrorWithExtra1("m", 500, "x"),
                "an error occurred in HTTP RPC transport: 500m (x)"),
            Triple(C.EventStoreWriteFailure("d"), I.EventStoreWriteFailure1("d"), "Failed to write to event store. d"),
        )
        for ((contract, impl, text) in twins) {
            assertEquals(text, contract.renderDefault())
            assertEquals(text, impl.renderDefault())
            // The twins share a type ref even though their classes differ.
            assertEquals(contract.info__.typeRef, impl.info__.typeRef)
        }
    }

    @Test
    fun `a bulletin tree formats one indented line per bulletin and throws as its text`() {
        // The tree mixes contract and impl nodes, and formatting treats them alike.
        val tree = C.AggregateBulletin(listOf(
            C.ValidationFailed("r", "n"),
            I.AggregateBulletin1(listOf(C.TransportError("t"))),
            C.EventStoreWriteFailure("d"),
        ))
        // Each level of depth adds two spaces, so the nested aggregate's child gets four.
        val text = "Multiple failures occurred; see details\n" +
                "  the value passed for 'n' was invalid: r\n" +
                "  Multiple failures occurred; see details\n" +
                "    an error occurred in transport: t\n" +
                "  Failed to write to event store. d"
        assertEquals(text, tree.format())
        assertEquals(text, BulletinException(tree).message)
    }

    @Test
    fun `creators fail on a missing required value`() {
        // create takes the values in an array. The Failure names the missing required field:
        // "reason" for the first slot here, and "statusCode" for the second slot of the HTTP
        // error.
        assertEquals<Any?>(Failure<Any>(C.ValidationFailed("value is missing", "reason")),
            C.ValidationFailed.info__.create(arrayOf(null, "n", "i", null)))
        assertEquals<Any?>(Failure<Any>(C.ValidationFailed("value is missing", "statusCode")),
            I.HttpRpcTransportErrorWithExtra1.info__.create(arrayOf("m", null, "x", null)))
        // A Dto built without arguments converts to a failure with an empty description.
        assertEquals(C.EventStoreWriteFailure(""), C.EventStoreWriteFailure.Dto().toDomainObject())
    }
}
