/*
 * Checks the server side of HTTP-RPC by posting raw requests to a CatalogRpcServer and reading
 * status, Content-Type and body. The path picks the method and schema number, the request's
 * content type picks the reader, and Accept picks the writer for a success. Failures map to fixed
 * statuses: 400 with a bulletin, 401 and 403 for authorization, 404 for an unknown path and 415
 * for a content type that cannot be served.
 */
package com.renrilin.pop.transport

import com.renrilin.pop.Failure
import com.renrilin.pop.Res
import com.renrilin.pop.orNull
import com.renrilin.pop.api.ApiPermissionAuthorizer
import com.renrilin.pop.api.Dispatcher
import com.renrilin.pop.auth.Permission
import com.renrilin.pop.bulletin.Bulletin
import com.renrilin.pop.example.AddItemResult
import com.renrilin.pop.example.CatalogDispatcher
import com.renrilin.pop.example.CatalogItem
import com.renrilin.pop.example.CatalogMessage
import com.renrilin.pop.example.CatalogRpcHandler
import com.renrilin.pop.example.CatalogRpcServer
import com.renrilin.pop.example.ItemList
import com.renrilin.pop.example.exampleDomainMap
import com.renrilin.pop.example.postRpc
import com.renrilin.pop.runtime_msg.contract.Messages
import com.renrilin.pop.schema.DomainTypeRef
import com.renrilin.pop.serialization.deserialize
import com.renrilin.pop.serialization.json.Json17Converter
import java.net.URI
import java.net.http.HttpResponse
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/** Job 19: the HTTP-RPC server side, over Jetty. */
class HttpRpcRequestHandlerTest {
    private val json = "application/json"
    private val addBolt = """{"name": "bolt", "quantity": 40}""".toByteArray()

    /**
     * Each call builds a new CatalogDispatcher by default, so items added in one block are not
     * seen in another.
     */
    private fun serve(dispatcher: Dispatcher<CatalogMessage> = CatalogDispatcher(), block: (URI) -> Unit) =
        CatalogRpcServer(CatalogRpcHandler { dispatcher }).use { block(it.root) }

    /**
     * Null when the response has no Content-Type header.
     */
    private val HttpResponse<ByteArray>.contentType get() = headers().firstValue("Content-Type").orElse(null)

    /** Decodes a JSON body by the message type its content type names. */
    private fun HttpResponse<ByteArray>.decoded(): Any =
        Json17Converter(exampleDomainMap.contractRuntimeMap)
            .deserialize(body(), DomainTypeRef.from(contentType.substringAfter("messageType=").trim('"')).orNull())
            .valueOrThrow("undecodable body")

    @Test
    fun `a request is served as JSON`() = serve { root ->
        val response = postRpc(root.resolve("add-item/1"), json, addBolt)
        assertEquals(200, response.statusCode())
        // A success names its message type in the content type, which decoded then uses.
        assertEquals("""application/json; popEncoding=json17; messageType="example::catalog.add_item.result/1"""", response.contentType)
        assertEquals(AddItemResult(1), response.decoded())
    }

    @Test
    fun `failures come back as 400 bulletins in the request's format`() {
        serve { root ->
            val invalid = postRpc(root.resolve("add-item/1"), json, """{"name": " ", "quantity": 1}""".toByteArray())
            assertEquals(400, invalid.statusCode())
            assertEquals(Messages.ValidationFailed("value is blank", "name"), invalid.decoded())
            // Malformed JSON fails in the reader and still comes back as a 400 bulletin.
            val malformed = postRpc(root.resolve("add-item/1"), json, "{".toByteArray())
            assertEquals(400, malformed.statusCode())
            assertIs<Messages.SerializationError>(malformed.decoded())
        }
        val refusing = object : Dispatcher<CatalogMessage> {
            override fun <ACTUAL_MESSAGE : CatalogMessage> dispatch(message: ACTUAL_MESSAGE): Res<Any> = Failure(Messages.TransportError("refused"))
        }
        serve(refusing) { root ->
            val refused = postRpc(root.resolve("add-item/1"), json, addBolt, accept = "text/csv")
            assertEquals(400, refused.statusCode())
            assertEquals(Messages.TransportError("refused"), refused.decoded())
        }
    }

    @Test
    fun `authorization failures are 401 and 403`() {
        // Each bulletin from the authorizer maps to its own status: AuthorizationRequired to 401,
        // InsufficientAuthorization to 403.
        for ((error, status) in listOf(Messages.AuthorizationRequired() to 401, Messages.InsufficientAuthorization() to 403)) {
            val authorizer = object : ApiPermissionAuthorizer {
                override fun verifyHasAllPermissions(permissions: Set<Permission>): Res<Unit> = Failure(error as Bulletin)
            }
            serve(CatalogDispatcher(authorizer)) { root ->
                assertEquals(status, postRpc(root.resolve("add-item/1"), json, addBolt).statusCode())
            }
        }
    }

    @Test
    fun `an unknown method or schema is 404`() = serve { root ->
        for (path in listOf("remove-item/1", "add-item/2", "add-item/one", "Add-Item/1", "add_item/1")) {
            assertEquals(404, postRpc(root.resolve(path), json, addBolt).statusCode(), path)
        }
    }

    @Test
    fun `an unparseable or unserved content type, or another method's messageType, is 415`() = serve { root ->
        for (contentType in listOf("not a type", "application/xml", """application/json; messageType="example::catalog.list_items/1"""")) {
            assertEquals(415, postRpc(root.resolve("add-item/1"), contentType, addBolt).statusCode(), contentType)
        }
    }

    @Test
    fun `Accept chooses CSV or CEF for a success, and an unparseable one keeps JSON`() = serve { root ->
        postRpc(root.resolve("add-item/1"), json, addBolt)
        val list = root.resolve("list-items/1")
        // A minimum quantity of 0 lists every item.
        val listAll = """{"minQuantity": 0}""".toByteArray()

        val csv = postRpc(list, json, listAll, accept = "text/csv")
        assertEquals("""text/csv; popEncoding=csv20; messageType="example::catalog.list_items.result/1"""", csv.contentType)
        // The CSV header comes from the example CSV map.
        assertEquals("Name,Quantity\nbolt,40\n", String(csv.body()))

        val cef = postRpc(list, json, listAll, accept = "text/x-cef")
        assertEquals("CEF:0|renrilin|pop-example|1.0|catalog_item|bolt|1|cnt=40\n", String(cef.body()))

        // An Accept that does not parse falls back to JSON, so decoded can read it.
        val fallback = postRpc(list, json, listAll, accept = "not a type")
        assertEquals(ItemList(listOf(CatalogItem("bolt", 40))), fallback.decoded())
    }
}
