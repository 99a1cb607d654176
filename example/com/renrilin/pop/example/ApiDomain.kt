package com.renrilin.pop.example

import com.renrilin.pop.DomainObject
import com.renrilin.pop.Failure
import com.renrilin.pop.RenderContext
import com.renrilin.pop.Res
import com.renrilin.pop.RuntimeObject
import com.renrilin.pop.RuntimeObjectCtorStatus
import com.renrilin.pop.api.ApiMap
import com.renrilin.pop.api.Message
import com.renrilin.pop.auth.Permission
import com.renrilin.pop.schema.ApiMessageType
import com.renrilin.pop.schema.ApiResponseType
import com.renrilin.pop.schema.IntType
import com.renrilin.pop.schema.ListType
import com.renrilin.pop.schema.Property
import com.renrilin.pop.schema.StringType
import com.renrilin.pop.schema.ValueType
import com.google.common.collect.ImmutableList
import java.util.Objects

/** The example's API, "catalog": add an item, list the items. */
val catalogApi: ApiMap<CatalogMessage> = ApiMap("example", "catalog", AddItem.info__, ListItems.info__)

/** The base class of the catalog API's messages. */
abstract class CatalogMessage : Message()

/**
 * Adds an item; needs the catalog's write permission. The constructor runs no checks, so a blank
 * name can be sent; the creator, which reads it on the other side, refuses it.
 */
class AddItem(val name: String, val quantity: Int) : CatalogMessage() {
    // toString uses the renderDefault form below, so the example's printed lines show that text
    // rather than an object identity.
    override fun toString() = renderDefault()

    companion object {
        // This creator takes data from outside, so every field is nullable here. Each check is
        // handed _ok, and all of them run before _ok.failed is read.
        fun tryCreateFromOptionals(name: String?, quantity: Int?): Res<AddItem> {
            val _ok = RuntimeObjectCtorStatus(false)
            PropertyInfo.name.requireNotNull(name, _ok)
            PropertyInfo.quantity.requireNotNull(quantity, _ok)
            // A null name is skipped here because the null check has already dealt with it.
            // isBlank is true for "" and " ", so AddItem(" ", 1) fails at this line.
            if (name != null && name.isBlank()) _ok.applyValidationFailure("value is blank", PropertyInfo.name)
            if (_ok.failed) return Failure(_ok.failureMessage)
            // The !! casts rely on the checks above: this line is reached only if neither value
            // was null.
            return _ok.toResultWith(AddItem(name!!, quantity!!))
        }

        // catalogApi is given as a lambda because catalogApi is itself built from this info__.
        // Reading it directly during class setup would see a value that is not yet initialised.
        // response links AddItemResult as this message's reply type.
        val info__: ApiMessageType<AddItem, CatalogMessage> = ApiMessageType(
            { catalogApi }, "example", "add_item", 1, AddItem::class, AddItem.Companion::tryCreateFromOptionals,
            isOpen = false,
            properties = listOf(PropertyInfo.name, PropertyInfo.quantity),
            permissionRequirements = setOf(Permission("example", "catalog", "write")),
            response = AddItemResult.info__,
        )
    }

    // The quantity comes first, then " x ", then the name in single quotes, matching CatalogItem's
    // rendering.
    override fun renderDefault(context: RenderContext) = "add " + context.render(quantity) + " x '" + context.render(name) + "'"

    override val info__: ApiMessageType<AddItem, CatalogMessage> get() = Companion.info__

    object PropertyInfo {
        /**
         * Each Property reaches its owner type through a lambda, because these descriptors are
         * themselves listed in info__'s properties.
         */
        val name: Property<AddItem, String> = Property({ AddItem.info__ }, "name", AddItem::name, { StringType })
        val quantity: Property<AddItem, Int> = Property({ AddItem.info__ }, "quantity", AddItem::quantity, { IntType })
    }

    override fun toDto() = Dto().also { it.name = name; it.quantity = quantity }

    class Dto : Message.Dto() {
        var name: String? = null
        var quantity: Int? = null
        override fun toDomainObject(): AddItem = tryCreateFromOptionals(name, quantity).orReportCreateFailure()
    }
}

/** The response to [AddItem]: the new item's id. */
class AddItemResult(val id: Int) : DomainObject() {
    override fun toString() = renderDefault()

    companion object {
        fun tryCreateFromOptionals(id: Int?): Res<AddItemResult> {
            val _ok = RuntimeObjectCtorStatus(false)
            PropertyInfo.id.requireNotNull(id, _ok)
            if (_ok.failed) return Failure(_ok.failureMessage)
            return _ok.toResultWith(AddItemResult(id!!))
        }

        // This response type is attached to AddItem.info__ rather than to catalogApi, which makes
        // it the reply type of that one message.
        val info__: ApiResponseType<AddItemResult, AddItem, CatalogMessage> = ApiResponseType(
            { AddItem.info__ }, "example", "result", 1, AddItemResult::class, AddItemResult.Companion::tryCreateFromOptionals,
            isOpen = false,
            properties = listOf(PropertyInfo.id),
        )
    }

    override fun renderDefault(context: RenderContext) = "added item " + context.render(id)

    override val info__: ApiResponseType<AddItemResult, AddItem, CatalogMessage> get() = Companion.info__

    object PropertyInfo {
        val id: Property<AddItemResult, Int> = Property({ AddItemResult.info__ }, "id", AddItemResult::id, { IntType })
    }

    override fun toDto() = Dto().also { it.id = id }

    class Dto : DomainObject.Dto() {
        var id: Int? = null
        override fun toDomainObject(): AddItemResult = tryCreateFromOptionals(id).orReportCreateFailure()
    }

    /**
     * hashCode and equals both use only id. The javaClass comparison rejects null and other
     * classes before the cast runs.
     */
    override fun hashCode() = Objects.hash(id)

    override fun equals(other: Any?) = other?.javaClass == javaClass && id == (other as AddItemResult).id
}

/** Lists the items with at least [minQuantity]. */
class ListItems(val minQuantity: Int) : CatalogMessage() {
    override fun toString() = renderDefault()

    companion object {
        fun tryCreateFromOptionals(minQuantity: Int?): Res<ListItems> {
            val _ok = RuntimeObjectCtorStatus(false)
            PropertyInfo.minQuantity.requireNotNull(minQuantity, _ok)
            if (_ok.failed) return Failure(_ok.failureMessage)
            return _ok.toResultWith(ListItems(minQuantity!!))
        }

        // The permission set is empty, so listing items needs no permission, unlike AddItem's
        // write permission.
        val info__: ApiMessageType<ListItems, CatalogMessage> = ApiMessageType(
            { catalogApi }, "example", "list_items", 1, ListItems::class, ListItems.Companion::tryCreateFromOptionals,
            isOpen = false,
            properties = listOf(PropertyInfo.minQuantity),
            permissionRequirements = setOf(),
            response = ItemList.info__,
        )
    }

    override fun renderDefault(context: RenderContext) = "list items of at least " + context.render(minQuantity)

    override val info__: ApiMessageType<ListItems, CatalogMessage> get() = Companion.info__

    object PropertyInfo {
        val minQuantity: Property<ListItems, Int> = Property({ ListItems.info__ }, "min_quantity", ListItems::minQuantity, { IntType })
    }

    override fun toDto() = Dto().also { it.minQuantity = minQuantity }

    class Dto : Message.Dto() {
        var minQuantity: Int? = null
        override fun toDomainObject(): ListItems = tryCreateFromOptionals(minQuantity).orReportCreateFailure()
    }
}

/** The response to [ListItems]; its subject, [items], is what CSV and CEF write as rows. */
class ItemList(items: List<CatalogItem>) : DomainObject() {
    val items: ImmutableList<CatalogItem> = with(RuntimeObject) { items.select__() }

    override fun toString() = renderDefault()

    companion object {
        fun tryCreateFromOptionals(items: List<CatalogItem>?): Res<ItemList> {
            val _ok = RuntimeObjectCtorStatus(false)
            // Unlike the other creators, this one has no early return. selectNotNull is handed
            // _ok, and toResultWith decides the outcome.
            return _ok.toResultWith(ItemList(PropertyInfo.items.selectNotNull(items, _ok)))
        }

        val info__: ApiResponseType<ItemList, ListItems, CatalogMessage> = ApiResponseType(
            { ListItems.info__ }, "example", "result", 1, ItemList::class, ItemList.Companion::tryCreateFromOptionals,
            isOpen = false,
            properties = listOf(PropertyInfo.items),
        )
    }

    /**
     * Renders as a bracketed, comma-separated list of rendered items; an empty list renders as [].
     */
    override fun renderDefault(context: RenderContext) = items.joinToString(", ", "[", "]") { context.render(it) }

    override val info__: ApiResponseType<ItemList, ListItems, CatalogMessage> get() = Companion.info__

    object PropertyInfo {
        /**
         * isSubject marks items as the property that tabular formats write as rows and that
         * Json17Converter's stream writes item by item.
         */
        val items: Property<ItemList, List<CatalogItem>> =
            Property({ ItemList.info__ }, "items", ItemList::items, { ListType(CatalogItem.info__) }, isSubject = true)
    }

    /**
     * Each item is converted to its own Dto, so the Dto tree mirrors the object tree.
     */
    override fun toDto() = Dto().also { dto -> dto.items = items.map { it.toDto() } }

    class Dto : DomainObject.Dto() {
        var items: List<CatalogItem.Dto>? = null
        /**
         * A null list stays null and goes on to the creator. Otherwise each item Dto is first
         * turned back into a CatalogItem, which runs that item's checks.
         */
        override fun toDomainObject(): ItemList = tryCreateFromOptionals(items?.map { it.toDomainObject() }).orReportCreateFailure()
    }

    override fun hashCode() = Objects.hash(items)

    /**
     * The item lists are compared element by element and in order, so the same items in another
     * order are not equal.
     */
    override fun equals(other: Any?) = other?.javaClass == javaClass && items == (other as ItemList).items
}

/** One row of an [ItemList]. */
class CatalogItem(val name: String, val quantity: Int) : DomainObject() {
    override fun toString() = renderDefault()

    companion object {
        // Unlike AddItem's creator, this one has no blank check, so an item with a blank name is
        // accepted.
        fun tryCreateFromOptionals(name: String?, quantity: Int?): Res<CatalogItem> {
            val _ok = RuntimeObjectCtorStatus(false)
            PropertyInfo.name.requireNotNull(name, _ok)
            PropertyInfo.quantity.requireNotNull(quantity, _ok)
            if (_ok.failed) return Failure(_ok.failureMessage)
            return _ok.toResultWith(CatalogItem(name!!, quantity!!))
        }

        // CatalogItem is a plain ValueType with no base type and no API link; it appears only
        // inside ItemList.
        val info__: ValueType<CatalogItem> = ValueType(
            "example", "catalog_item", 1, CatalogItem::class, CatalogItem.Companion::tryCreateFromOptionals,
            isOpen = false,
            baseType = null,
            properties = listOf(PropertyInfo.name, PropertyInfo.quantity),
        )
    }

    override fun renderDefault(context: RenderContext) = context.render(quantity) + " x '" + context.render(name) + "'"

    override val info__: ValueType<CatalogItem> get() = Companion.info__

    object PropertyInfo {
        val name: Property<CatalogItem, String> = Property({ CatalogItem.info__ }, "name", CatalogItem::name, { StringType })
        val quantity: Property<CatalogItem, Int> = Property({ CatalogItem.info__ }, "quantity", CatalogItem::quantity, { IntType })
    }

    override fun toDto() = Dto().also { it.name = name; it.quantity = quantity }

    class Dto : DomainObject.Dto() {
        var name: String? = null
        var quantity: Int? = null
        override fun toDomainObject(): CatalogItem = tryCreateFromOptionals(name, quantity).orReportCreateFailure()
    }

    /**
     * hashCode and equals use the same two fields, so equal items always hash alike.
     */
    override fun hashCode() = Objects.hash(name, quantity)

    override fun equals(other: Any?) =
        other?.javaClass == javaClass && name == (other as CatalogItem).name && quantity == other.quantity
}
