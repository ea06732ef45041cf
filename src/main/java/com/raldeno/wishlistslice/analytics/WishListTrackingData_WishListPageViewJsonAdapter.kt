/*
 * Converts the wish-list page-view analytics object to and from JSON with Moshi. Reading walks the
 * object's keys once, matches each key to an index in options, and decodes it with one of the
 * typed child adapters built in the constructor; unknown keys are skipped. The ten constructor
 * parameters are then built through either the primary constructor or a default constructor found
 * by reflection, chosen by a bitmask of which defaulted keys appeared. The seven remaining
 * properties are assigned on the built object only if their keys were seen. Writing emits all
 * seventeen keys in options order.
 */
package com.raldeno.wishlistslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Child adapters are requested from the given Moshi once, at construction, and reused for every
 * read and write.
 */
internal class WishListTrackingData_WishListPageViewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WishListTrackingData.WishListPageView>() {

    /**
     * Caches the default constructor after its first reflective lookup; volatile lets other
     * threads see the stored reference, and a race only means the same lookup is done twice.
     */
    @Volatile
    var constructorRef: Constructor<WishListTrackingData.WishListPageView>? = null

    /**
     * The index of each name is what selectName returns, so this order must match the branches in
     * fromJson; the quantity key is spelled "wishlistQuantity" here while the property is
     * wishListQuantity.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "viewType", "viewSubType", "uniqueViewId", "wishlistQuantity", "viewCurrency", "filterType", "categoryList", "designerList",
        "lineItems", "itemList", "exitInteraction", "itemPriceList", "itemSalePriceList", "itemStockList", "itemStoreList",
        "priceType", "skuItemList"
    )

    /**
     * Shared by the two non-null strings, viewType and uniqueViewId; a JSON null read through it
     * comes back as null, and fromJson turns that into an unexpected-null error.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "viewType")

    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "viewSubType")

    /**
     * Requests the boxed Integer type so a JSON null can come back as null, where a primitive int
     * could not hold it.
     */
    val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "wishListQuantity")

    /**
     * The element type is kept in the requested type, so each list element is decoded by Moshi's
     * adapter for WishListLineItem.
     */
    val lineItemsAdapter: JsonAdapter<List<WishListTrackingData.WishListLineItem>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, WishListTrackingData.WishListLineItem::class.java), emptySet(), "lineItems"
        )

    val itemListAdapter: JsonAdapter<List<WishListTrackingData.WishItemList>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, WishListTrackingData.WishItemList::class.java), emptySet(), "itemList"
    )

    /**
     * Fails with an unexpected-null error if viewType or uniqueViewId is JSON null, and with a
     * missing-property error if uniqueViewId never appears; a missing viewType lets the
     * constructor default apply instead. A key repeated in the input is decoded each time and the
     * last value wins.
     */
    override fun fromJson(reader: JsonReader): WishListTrackingData.WishListPageView {
        // Locals stay null until their key is read, so for nullable fields null alone cannot tell
        // an absent key from an explicit null; the mask and the Set flags below record that
        // difference.
        var viewType: String? = null
        var viewSubType: String? = null
        var uniqueViewId: String? = null
        var wishListQuantity: Int? = null
        var viewCurrency: String? = null
        var filterType: String? = null
        var categoryList: String? = null
        var designerList: String? = null
        var lineItems: List<WishListTrackingData.WishListLineItem>? = null
        var itemList: List<WishListTrackingData.WishItemList>? = null
        var exitInteraction: String? = null
        var itemPriceList: String? = null
        var itemSalePriceList: String? = null
        var itemStockList: String? = null
        var itemStoreList: String? = null
        var priceType: String? = null
        var skuItemList: String? = null

        // A cleared bit marks a defaulted constructor parameter that was read from the JSON
        var mask0 = -1
        // The last seven properties are not constructor parameters, so their presence is tracked
        // with booleans instead of mask bits; a flag is set even when the value read is null, so
        // an explicit null overwrites the property's initial value.
        var exitInteractionSet = false
        var itemPriceListSet = false
        var itemSalePriceListSet = false
        var itemStockListSet = false
        var itemStoreListSet = false
        var priceTypeSet = false
        var skuItemListSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    viewType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewType", "viewType", reader)
                    // Bit 0x1 is cleared only after a non-null read, which lets the
                    // direct-constructor branch cast viewType without a null check.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    viewSubType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                // uniqueViewId clears no bit because it has no default; the mask leaves bit 0x4
                // alone, and its absence is only reported when the object is built.
                2 -> uniqueViewId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                3 -> {
                    wishListQuantity = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    viewCurrency = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    filterType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    categoryList = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    designerList = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    lineItems = lineItemsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    itemList = itemListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    exitInteraction = nullableStringAdapter.fromJson(reader)
                    exitInteractionSet = true
                }
                11 -> {
                    itemPriceList = nullableStringAdapter.fromJson(reader)
                    itemPriceListSet = true
                }
                12 -> {
                    itemSalePriceList = nullableStringAdapter.fromJson(reader)
                    itemSalePriceListSet = true
                }
                13 -> {
                    itemStockList = nullableStringAdapter.fromJson(reader)
                    itemStockListSet = true
                }
                14 -> {
                    itemStoreList = nullableStringAdapter.fromJson(reader)
                    itemStoreListSet = true
                }
                15 -> {
                    priceType = nullableStringAdapter.fromJson(reader)
                    priceTypeSet = true
                }
                16 -> {
                    skuItemList = nullableStringAdapter.fromJson(reader)
                    skuItemListSet = true
                }
                -1 -> {
                    // A name not in options is consumed together with its value, so the reader is
                    // left at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val result: WishListTrackingData.WishListPageView
        // The nine defaulted bits add up to 0x3FB (1019), and -1 with them cleared is -1020. For
        // example, if only viewSubType is missing, bit 0x2 stays set, mask0 is -1018, and the else
        // branch runs.
        if (mask0 == -1020) {
            // Every defaulted parameter was present, so the primary constructor is called directly
            result = WishListTrackingData.WishListPageView(
                viewType = viewType as String,
                viewSubType = viewSubType,
                uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                wishListQuantity = wishListQuantity,
                viewCurrency = viewCurrency,
                filterType = filterType,
                categoryList = categoryList,
                designerList = designerList,
                lineItems = lineItems,
                itemList = itemList
            )
        } else {
            // Absent parameters take their defaults through the synthetic default constructor
            val localConstructor = this.constructorRef
                ?: WishListTrackingData.WishListPageView::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow the looked-up signature: the ten values, then mask0, whose set bits
            // tell the constructor which parameters to replace with defaults, then null for the
            // marker parameter. Null placeholders in defaulted positions are ignored because their
            // bits are still set.
            result = localConstructor.newInstance(
                viewType,
                viewSubType,
                uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                wishListQuantity,
                viewCurrency,
                filterType,
                categoryList,
                designerList,
                lineItems,
                itemList,
                mask0,
                null
            )
        }

        // The built object is changed after construction; an unset flag leaves whatever value the
        // class gives that property initially.
        return result.apply {
            if (exitInteractionSet) this.exitInteraction = exitInteraction
            if (itemPriceListSet) this.itemPriceList = itemPriceList
            if (itemSalePriceListSet) this.itemSalePriceList = itemSalePriceList
            if (itemStockListSet) this.itemStockList = itemStockList
            if (itemStoreListSet) this.itemStoreList = itemStoreList
            if (priceTypeSet) this.priceType = priceType
            if (skuItemListSet) this.skuItemList = skuItemList
        }
    }

    /**
     * Writes every property, nulls included; whether a null value's key actually appears depends
     * on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: WishListTrackingData.WishListPageView?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("viewType")
        stringAdapter.toJson(writer, value_.viewType)
        writer.name("viewSubType")
        nullableStringAdapter.toJson(writer, value_.viewSubType)
        writer.name("uniqueViewId")
        stringAdapter.toJson(writer, value_.uniqueViewId)
        // Uses the same "wishlistQuantity" spelling that fromJson reads at index 3, so written
        // output can be read back.
        writer.name("wishlistQuantity")
        nullableIntAdapter.toJson(writer, value_.wishListQuantity)
        writer.name("viewCurrency")
        nullableStringAdapter.toJson(writer, value_.viewCurrency)
        writer.name("filterType")
        nullableStringAdapter.toJson(writer, value_.filterType)
        writer.name("categoryList")
        nullableStringAdapter.toJson(writer, value_.categoryList)
        writer.name("designerList")
        nullableStringAdapter.toJson(writer, value_.designerList)
        writer.name("lineItems")
        lineItemsAdapter.toJson(writer, value_.lineItems)
        writer.name("itemList")
        itemListAdapter.toJson(writer, value_.itemList)
        writer.name("exitInteraction")
        nullableStringAdapter.toJson(writer, value_.exitInteraction)
        writer.name("itemPriceList")
        nullableStringAdapter.toJson(writer, value_.itemPriceList)
        writer.name("itemSalePriceList")
        nullableStringAdapter.toJson(writer, value_.itemSalePriceList)
        writer.name("itemStockList")
        nullableStringAdapter.toJson(writer, value_.itemStockList)
        writer.name("itemStoreList")
        nullableStringAdapter.toJson(writer, value_.itemStoreList)
        writer.name("priceType")
        nullableStringAdapter.toJson(writer, value_.priceType)
        writer.name("skuItemList")
        nullableStringAdapter.toJson(writer, value_.skuItemList)
        writer.endObject()
    }

    /**
     * Names the adapter and its target type for debugging and error messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(WishListTrackingData.WishListPageView)"
}
