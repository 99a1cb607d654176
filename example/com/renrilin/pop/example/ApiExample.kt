/*
 * Puts the in-process CatalogDispatcher behind a Jetty HTTP-RPC server and drives it in two ways.
 * The typed CatalogClient makes ordinary calls, and raw POSTs pick the reply format with the
 * Accept header. use blocks close both the client and the server, the client first.
 */
package com.renrilin.pop.example

import com.renrilin.pop.Res
import com.renrilin.pop.or
import com.renrilin.pop.schema.NamedType

/** The example's API types, registered in its schemas. */
val exampleApiTypes: List<NamedType<*>> =
    listOf(AddItem.info__, AddItemResult.info__, ListItems.info__, ItemList.info__, CatalogItem.info__)

/**
 * Serves the catalog API with Jetty on 127.0.0.1 and calls it over HTTP-RPC: typed calls, an
 * invalid message, the list as CSV and CEF, and an unknown method.
 */
fun runApiExample() {
    // One dispatcher serves every principal, so all calls share one item list: bolt gets id 1 and
    // nut gets id 2.
    val dispatcher = CatalogDispatcher()
    CatalogRpcServer(CatalogRpcHandler { dispatcher }).use { server ->
        println("API: HTTP-RPC at ${server.root}")
        catalogHttpClient(server.root).use { client ->
            for (message in listOf(AddItem("bolt", 40), AddItem("nut", 3))) {
                println("$message -> " + client.addItem(message).shown())
            }
            val listItems = ListItems(5)
            // With minQuantity 5, bolt (40) is kept and nut (3) is dropped.
            println("$listItems -> " + client.listItems(listItems).shown())
            val invalid = AddItem(" ", 1)
            println("$invalid -> " + client.addItem(invalid).shown())
        }
        val listItems = server.root.resolve("list-items/1")
        for (accept in listOf("text/csv", "text/x-cef")) {
            // With minQuantity 0 both items are kept, so each format gets two rows.
            val response = postRpc(listItems, "application/json", """{"minQuantity": 0}""".toByteArray(), accept)
            println("POST $listItems, Accept: $accept -> ${response.statusCode()}, " +
                response.headers().firstValue("Content-Type").orElse("") + "\n" + String(response.body()).trimEnd())
        }
        val unknown = server.root.resolve("remove-item/1")
        println("POST $unknown -> " + postRpc(unknown, "application/json", "{}".toByteArray()).statusCode())
    }
}

/**
 * A success shows the value's toString; a failure shows its formatted bulletin on a new line.
 */
private fun Res<*>.shown(): String = map { it.toString() }.or { "failed:\n" + it.format() }
