/*
 * Holds the catalog's service side and its output formats. CatalogDispatcher routes each message
 * class to a synchronized handler over an in-memory list, and CatalogClient wraps any dispatcher
 * in typed calls. The CSV and CEF maps describe how an ItemList becomes rows or events.
 */
package com.renrilin.pop.example

import com.renrilin.pop.Res
import com.renrilin.pop.Success
import com.renrilin.pop.api.ApiPermissionAuthorizer
import com.renrilin.pop.api.AutoDispatcher
import com.renrilin.pop.api.Dispatcher
import com.renrilin.pop.api.Materializer
import com.renrilin.pop.api.NoOpApiPermissionAuthorizer
import com.renrilin.pop.serialization.cef.CefMap
import com.renrilin.pop.serialization.cef.CefObject
import com.renrilin.pop.serialization.csv.CsvMap
import com.google.common.collect.ImmutableMap
import kotlin.reflect.KClass

/** Serves the catalog API in process, from items held in memory; ids count from 1. */
class CatalogDispatcher(
    authorizer: ApiPermissionAuthorizer = NoOpApiPermissionAuthorizer,
) : AutoDispatcher<CatalogMessage>(authorizer) {
    private val items = mutableListOf<CatalogItem>()

    override fun getDispatchers() = DISPATCHERS

    @Synchronized
    private fun addItem(message: AddItem): Res<Any> {
        items += CatalogItem(message.name, message.quantity)
        // The id is the list size after the append, so the first item gets 1 and the second gets
        // 2. Nothing removes items, so ids are not reused.
        return Success(AddItemResult(items.size))
    }

    /**
     * The filter runs under the lock. An item whose quantity equals minQuantity is kept.
     */
    @Synchronized
    private fun listItems(message: ListItems): Res<Any> = Success(ItemList(items.filter { it.quantity >= message.minQuantity }))

    companion object {
        // The map lives in the companion and is shared by every instance. That is why each lambda
        // casts the dispatcher it is given back to CatalogDispatcher before calling the private
        // handler.
        private val DISPATCHERS: ImmutableMap<KClass<out CatalogMessage>, (CatalogMessage, AutoDispatcher<CatalogMessage>) -> Res<Any>> =
            ImmutableMap.of(
                AddItem::class, { m, d -> (d as CatalogDispatcher).addItem(m as AddItem) },
                ListItems::class, { m, d -> (d as CatalogDispatcher).listItems(m as ListItems) },
            )
    }
}

/** The typed client of the catalog API, over any dispatcher: in process or HTTP-RPC. */
class CatalogClient(dispatcher: Dispatcher<CatalogMessage>) : Materializer<CatalogMessage>(dispatcher) {
    /**
     * send__ is told which response class to expect: AddItemResult here and ItemList below.
     */
    fun addItem(message: AddItem): Res<AddItemResult> = send__(message, AddItemResult::class)

    fun listItems(message: ListItems): Res<ItemList> = send__(message, ItemList::class)
}

/** CSV columns of an [ItemList]'s rows. */
val exampleCsvMap: CsvMap = CsvMap.build {
    ItemList::class.withColumns {
        "Name".from(CatalogItem::name)
        "Quantity".from(CatalogItem::quantity)
    }
}

/** One CEF event per row of an [ItemList]. */
val exampleCefMap: CefMap = CefMap.from {
    mapTabularSubject(ItemList::class, CatalogItem::class) {
        // Each row becomes one event whose name is the item's name and whose "cnt" extension holds
        // the quantity as text.
        CefObject(0, "renrilin", "pop-example", "1.0", "catalog_item", it.name, 1, CefObject.Extension(mapOf("cnt" to it.quantity.toString())))
    }
}
