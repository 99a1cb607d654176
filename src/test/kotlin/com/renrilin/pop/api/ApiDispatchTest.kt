/*
 * Checks the catalog example's API path. A CatalogClient turns typed calls into messages, hands
 * them to a Dispatcher and expects back a Res whose success value has the method's response class.
 * CatalogDispatcher runs the handlers in process. When it is given an ApiPermissionAuthorizer, it
 * first asks that authorizer about the message's required permissions, and it returns the
 * authorizer's Failure without dispatching. The last test looks up methods in catalogApi by name
 * and schema number.
 */
package com.renrilin.pop.api

import com.renrilin.pop.Failure
import com.renrilin.pop.Res
import com.renrilin.pop.Success
import com.renrilin.pop.auth.Permission
import com.renrilin.pop.example.AddItem
import com.renrilin.pop.example.AddItemResult
import com.renrilin.pop.example.CatalogClient
import com.renrilin.pop.example.CatalogDispatcher
import com.renrilin.pop.example.CatalogItem
import com.renrilin.pop.example.CatalogMessage
import com.renrilin.pop.example.ItemList
import com.renrilin.pop.example.ListItems
import com.renrilin.pop.example.catalogApi
import com.renrilin.pop.runtime_msg.contract.Messages
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlin.test.assertSame

/** Job 18: in-process dispatch behind a permission check, and typed sends. */
class ApiDispatchTest {
    @Test
    fun `typed sends are dispatched in process`() {
        // `use` closes the client after the block. The dispatcher keeps its state between calls,
        // so the ids count up from 1 and the later list call sees earlier adds.
        CatalogClient(CatalogDispatcher()).use { client ->
            assertEquals(Success(AddItemResult(1)), client.addItem(AddItem("bolt", 40)))
            // Ids follow call order: the second add gets 2.
            assertEquals(Success(AddItemResult(2)), client.addItem(AddItem("nut", 3)))
            // The expected list holds the 40-unit bolt and not the 3-unit nut.
            assertEquals(Success(ItemList(listOf(CatalogItem("bolt", 40)))), client.listItems(ListItems(5)))
        }
    }

    @Test
    fun `the authorizer gets the message's permissions and its failure stops dispatch`() {
        // Records every permission set the dispatcher asks about, in call order.
        val asked = mutableListOf<Set<Permission>>()
        val authorizer = object : ApiPermissionAuthorizer {
            override fun verifyHasAllPermissions(permissions: Set<Permission>): Res<Unit> {
                asked += permissions
                // Grants only messages that need no permissions. Any other message fails with
                // InsufficientAuthorization.
                return if (permissions.isEmpty()) Res.SUCCESS else Failure(Messages.InsufficientAuthorization())
            }
        }
        val client = CatalogClient(CatalogDispatcher(authorizer))

        // AddItem needs a permission, so it is refused. The empty list that follows, from the same
        // dispatcher, shows that the handler never stored the item.
        assertIs<Messages.InsufficientAuthorization>((client.addItem(AddItem("bolt", 40)) as Failure).error)
        assertEquals(Success(ItemList(listOf())), client.listItems(ListItems(0)))
        // One check per send, in send order: AddItem's write permission, then ListItems' empty
        // set.
        assertEquals(listOf(setOf(Permission("example", "catalog", "write")), setOf()), asked)
    }

    @Test
    fun `an unregistered message class is refused`() {
        val unregistered = object : CatalogMessage() {
            override val info__ get() = TODO()
            override fun toDto() = TODO()
            override fun renderDefault(context: com.renrilin.pop.RenderContext) = TODO()
        }
        assertFailsWith<UnsupportedOperationException> { CatalogDispatcher().dispatch(unregistered) }
    }

    @Test
    fun `send__ turns a wrongly typed result into a TransportError and refuses an incompatible response class`() {
        // Answers every message with a String, so the client's check on the result class cannot
        // pass.
        val wrong = object : Dispatcher<CatalogMessage> {
            override fun <ACTUAL_MESSAGE : CatalogMessage> dispatch(message: ACTUAL_MESSAGE): Res<Any> = Success("not a result")
        }
        // The mismatch comes back as a TransportError Failure rather than an exception. The
        // message names the method, the actual simple class name and the expected qualified class
        // name.
        val error = (CatalogClient(wrong).addItem(AddItem("bolt", 1)) as Failure).error
        assertIs<Messages.TransportError>(error)
        assertEquals(
            "Dispatch for addItem returned type 'String' which was incompatible with expected type 'com.renrilin.pop.example.AddItemResult'",
            error.message,
        )

        // Calls send__ directly, pairing ListItems with AddItemResult, which is not its response
        // class. Unlike a result of the wrong type, this throws rather than returning a Failure.
        val mistyped = object : Materializer<CatalogMessage>(wrong) {
            fun listAsAdd() = send__(ListItems(0), AddItemResult::class)
        }
        assertFailsWith<Exception> { mistyped.listAsAdd() }
    }

    @Test
    fun `methods are found by name and schema`() {
        // Lookup needs both the method name and the schema number. The same name with number 2
        // finds nothing.
        assertSame(AddItem.info__, catalogApi.getMethodInfo("add_item", 1))
        assertNull(catalogApi.getMethodInfo("add_item", 2))
        // The response type string is the method's message type with ".result" added before the
        // version.
        assertEquals("example::catalog.add_item.result/1", AddItem.info__.response.typeRef.messageTypeString)
    }
}
