/*
 * Checks the client side of HTTP-RPC, where HttpRpcDispatcher turns a typed call into a POST and
 * turns the reply back into a Res. Most tests run a CatalogRpcServer with a chosen dispatcher and
 * call it through a CatalogClient; the last swaps the HTTP send for a function that records each
 * request and returns a set reply, so every status and content type case can be reached. A 400
 * reply is decoded as a bulletin, 401 and 403 become the authorization bulletins, and other
 * failures become transport errors.
 */
package com.renrilin.pop.transport

import com.renrilin.pop.Failure
import com.renrilin.pop.Res
import com.renrilin.pop.Success
import com.renrilin.pop.api.ApiPermissionAuthorizer
import com.renrilin.pop.api.Dispatcher
import com.renrilin.pop.auth.Permission
import com.renrilin.pop.bulletin.Bulletin
import com.renrilin.pop.example.AddItem
import com.renrilin.pop.example.AddItemResult
import com.renrilin.pop.example.CatalogClient
import com.renrilin.pop.example.CatalogDispatcher
import com.renrilin.pop.example.CatalogItem
import com.renrilin.pop.example.CatalogMessage
import com.renrilin.pop.example.CatalogRpcHandler
import com.renrilin.pop.example.CatalogRpcServer
import com.renrilin.pop.example.ItemList
import com.renrilin.pop.example.ListItems
import com.renrilin.pop.example.catalogHttpClient
import com.renrilin.pop.example.exampleDomainMap
import com.renrilin.pop.runtime_msg.contract.Messages
import com.renrilin.pop.transport.httprpc.HttpRpcDispatcher
import com.renrilin.pop.transport.httprpc.HttpRpcSendRequest
import com.renrilin.pop.transport.httprpc.HttpRpcSendResponse
import java.net.URI
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

/** Job 20: the HTTP-RPC client side, against Jetty or a given reply. */
class HttpRpcDispatcherTest {
    /**
     * use closes both server and client even when the block throws; the default argument builds a
     * fresh CatalogDispatcher for each call.
     */
    private fun <T> overHttp(dispatcher: Dispatcher<CatalogMessage> = CatalogDispatcher(), block: (CatalogClient) -> T): T =
        CatalogRpcServer(CatalogRpcHandler { dispatcher }).use { server -> catalogHttpClient(server.root).use(block) }

    /**
     * Casts to Failure, so a success fails the test.
     */
    private fun Res<*>.error() = (this as Failure).error

    @Test
    fun `typed sends round trip over HTTP`() = overHttp { client ->
        assertEquals(Success(AddItemResult(1)), client.addItem(AddItem("bolt", 40)))
        // The argument is a minimum quantity: a bolt of 40 passes 5 but not 100, which gives an
        // empty list.
        assertEquals(Success(ItemList(listOf(CatalogItem("bolt", 40)))), client.listItems(ListItems(5)))
        assertEquals(Success(ItemList(listOf())), client.listItems(ListItems(100)))
    }

    @Test
    fun `a 400 bulletin is decoded with its details`() {
        val details = listOf(Messages.ValidationFailed("too many", "quantity"))
        val refusing = object : Dispatcher<CatalogMessage> {
            override fun <ACTUAL_MESSAGE : CatalogMessage> dispatch(message: ACTUAL_MESSAGE): Res<Any> =
                Failure(Messages.TransportError("refused", details))
        }
        val refused = overHttp(refusing) { it.addItem(AddItem("bolt", 40)).error() }
        // Equality leaves out the details, so the decoded details are compared on their own.
        assertEquals<Bulletin>(Messages.TransportError("refused"), refused)
        assertEquals<List<Bulletin>>(details, refused.details)

        // With the real dispatcher a blank name fails validation and arrives as that
        // ValidationFailed.
        assertEquals<Bulletin>(Messages.ValidationFailed("value is blank", "name"), overHttp { it.addItem(AddItem(" ", 1)).error() })
    }

    @Test
    fun `401 and 403 become the authorization bulletins`() {
        for (error in listOf(Messages.AuthorizationRequired(), Messages.InsufficientAuthorization())) {
            val authorizer = object : ApiPermissionAuthorizer {
                // Failing every permission check makes the server answer 401 or 403, which the
                // client maps back to the same bulletin.
                override fun verifyHasAllPermissions(permissions: Set<Permission>): Res<Unit> = Failure(error as Bulletin)
            }
            assertEquals<Bulletin>(error, overHttp(CatalogDispatcher(authorizer)) { it.addItem(AddItem("bolt", 40)).error() })
        }
    }

    @Test
    fun `the request names method and schema, and other replies become transport errors by status`() {
        val sent = mutableListOf<HttpRpcSendRequest>()
        var reply = HttpRpcSendResponse(500, "Server Error", null, ByteArray(0))
        // The send function records each request and returns whatever reply holds at that moment,
        // so sendWith can change the reply between calls.
        val client = CatalogClient(HttpRpcDispatcher(URI("http://127.0.0.1:1/rpc/"), exampleDomainMap, { sent += it; reply }))
        fun sendWith(status: Int, contentType: String?, body: String): Bulletin {
            reply = HttpRpcSendResponse(status, "HTTP $status", contentType, body.toByteArray())
            return client.addItem(AddItem("bolt", 40)).error()
        }

        // A 500 with no body becomes an HttpRpcTransportError carrying the status text and code.
        val error = sendWith(500, null, "") as Messages.HttpRpcTransportError
        assertEquals(listOf("HTTP 500", "500"), listOf(error.message, error.statusCode.toString()))
        // The URL is the root plus the method name in kebab case and its schema number, and the
        // body goes out as JSON with its popEncoding.
        assertEquals(URI("http://127.0.0.1:1/rpc/add-item/1"), sent[0].destination)
        assertEquals("application/json; popEncoding=json17", sent[0].contentType)

        // Each way a 400 body can fail to give a bulletin has its own extra text.
        for ((contentType, body, extra) in listOf(
            Triple("application/json", "", "no bulletin was returned"),
            Triple(null, "{}", "response content type was not specified"),
            Triple("not a type", "{}", "did not understand returned content type"),
            Triple("text/csv", "{}", "response content type was not supported"),
            Triple("application/json", "{", "could not deserialize response"),
        )) {
            assertEquals(extra, (sendWith(400, contentType, body) as Messages.HttpRpcTransportErrorWithExtra).extra)
        }
        // A 400 whose body decodes to a type that is not a bulletin is a plain
        // HttpRpcTransportError, not the kind with extra text.
        val notBulletin = sendWith(400, """application/json; messageType="example::catalog.add_item.result/1"""", """{"id": 1}""")
        assertEquals(Messages.HttpRpcTransportError::class, notBulletin::class)
        // A 200 whose body does not decode is a TransportError as well.
        assertEquals("Could not deserialize response", (sendWith(200, "application/json", "{") as Messages.TransportError).message)

        // A root URI without a trailing slash is refused at construction.
        assertFailsWith<IllegalArgumentException> { HttpRpcDispatcher<CatalogMessage>(URI("http://127.0.0.1:1/rpc"), exampleDomainMap, { reply }) }
    }
}
