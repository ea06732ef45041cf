/*
 * Converts AddressTrackingData.AddressBookPageView to and from JSON with Moshi. fromJson reads
 * keys in any order and records in a bit mask which defaulted constructor parameters it saw. It
 * then uses the plain constructor when all of them were seen, or the reflective defaults
 * constructor otherwise, and assigns the six list and price fields as properties afterwards.
 * toJson writes all twelve keys in a fixed order. Three field adapters are shared across fields by
 * type: one for required strings, one for nullable strings and one for nullable Int.
 */
package com.raldeno.accountslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class AddressTrackingData_AddressBookPageViewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressTrackingData.AddressBookPageView>() {
    /**
     * The position of each name here is the case number in fromJson's when, so reordering the
     * names would route values into the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("viewType",
            "viewSubType", "uniqueViewId", "exitInteraction", "checkoutStep",
            "checkoutOrderId", "itemPriceList", "itemSalePriceList",
            "itemStockList", "itemStoreList", "priceType", "skuItemList")

    /**
     * Also used for uniqueViewId. Both fields are required strings, so the callers turn a JSON
     * null into an error instead of storing it.
     */
    private val viewTypeAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "viewType")

    /**
     * Shared by every nullable String field, nine in all.
     */
    private val viewSubTypeAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "viewSubType")

    private val checkoutOrderIdAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "checkoutOrderId")

    /**
     * The reflective constructor lookup is cached here. If two threads both find it null, both
     * look it up and the later write wins, which stores an equal constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<AddressTrackingData.AddressBookPageView>? = null

    override fun fromJson(reader: JsonReader): AddressTrackingData.AddressBookPageView {
        // Starts with every bit set. Each defaulted parameter that is read clears its bit, and a
        // bit left set tells Kotlin's defaults constructor to use that parameter's default.
        var _mask0 = -1
        var viewType: String? = null
        var viewSubType: String? = null
        var uniqueViewId: String? = null
        var exitInteraction: String? = null
        var checkoutStep: String? = null
        var checkoutOrderId: Int? = null
        var itemPriceList: String? = null
        var itemSalePriceList: String? = null
        var itemStockList: String? = null
        var itemStoreList: String? = null
        var priceType: String? = null
        var skuItemList: String? = null
        // These flags tell an absent key apart from a key present with null. An absent key keeps
        // the instance's own initial value, while a null overwrites it.
        var itemPriceListSet: Boolean = false
        var itemSalePriceListSet: Boolean = false
        var itemStockListSet: Boolean = false
        var itemStoreListSet: Boolean = false
        var priceTypeSet: Boolean = false
        var skuItemListSet: Boolean = false

        reader.beginObject()
        // A repeated key simply overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for viewType fails at once, while a missing key leaves bit 0 set
                    // so that the default applies.
                    viewType = viewTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewType",
                            "viewType", reader)

                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    viewSubType = viewSubTypeAdapter.fromJson(reader)

                    _mask0 = _mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // uniqueViewId clears no bit because it has no default. Its absence is
                    // reported only after the object ends.
                    uniqueViewId = viewTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId",
                            "uniqueViewId", reader)
                }
                3 -> {
                    exitInteraction = viewSubTypeAdapter.fromJson(reader)

                    _mask0 = _mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    checkoutStep = viewSubTypeAdapter.fromJson(reader)

                    _mask0 = _mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    checkoutOrderId = checkoutOrderIdAdapter.fromJson(reader)

                    _mask0 = _mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    itemPriceList = viewSubTypeAdapter.fromJson(reader)
                    itemPriceListSet = true
                }
                7 -> {
                    itemSalePriceList = viewSubTypeAdapter.fromJson(reader)
                    itemSalePriceListSet = true
                }
                8 -> {
                    itemStockList = viewSubTypeAdapter.fromJson(reader)
                    itemStockListSet = true
                }
                9 -> {
                    itemStoreList = viewSubTypeAdapter.fromJson(reader)
                    itemStoreListSet = true
                }
                10 -> {
                    priceType = viewSubTypeAdapter.fromJson(reader)
                    priceTypeSet = true
                }
                11 -> {
                    skuItemList = viewSubTypeAdapter.fromJson(reader)
                    skuItemListSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val instance: AddressTrackingData.AddressBookPageView
        // 0xffffffc4 is the start value with bits 0, 1, 3, 4 and 5 cleared, the bits for viewType,
        // viewSubType, exitInteraction, checkoutStep and checkoutOrderId. Example: JSON without
        // checkoutStep leaves bit 4 set, so the mask is 0xffffffd4 and the reflective branch runs.
        if (_mask0 == 0xffffffc4.toInt()) {
            // Every defaulted parameter was read, so the regular constructor can be used
            instance = AddressTrackingData.AddressBookPageView(
                viewType as String, viewSubType, uniqueViewId ?: throw Util.missingProperty("uniqueViewId",
                        "uniqueViewId", reader), exitInteraction, checkoutStep, checkoutOrderId
            )
        } else {
            // The parameter types are the six constructor values, then the Int mask, then the
            // marker type that Kotlin's defaults constructor takes. The trailing null passed below
            // fills the marker slot.
            val localConstructor: Constructor<AddressTrackingData.AddressBookPageView> = this.cachedConstructor ?: AddressTrackingData.AddressBookPageView::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Integer::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            instance = localConstructor.newInstance(
                viewType, viewSubType, uniqueViewId ?: throw Util.missingProperty("uniqueViewId",
                        "uniqueViewId", reader), exitInteraction, checkoutStep, checkoutOrderId,
                        _mask0, null
            )
        }
        // These are set only after construction because they are mutable properties, not
        // constructor parameters, and only when their key appeared.
        if (itemPriceListSet) {
            instance.itemPriceList = itemPriceList
        }
        if (itemSalePriceListSet) {
            instance.itemSalePriceList = itemSalePriceList
        }
        if (itemStockListSet) {
            instance.itemStockList = itemStockList
        }
        if (itemStoreListSet) {
            instance.itemStoreList = itemStoreList
        }
        if (priceTypeSet) {
            instance.priceType = priceType
        }
        if (skuItemListSet) {
            instance.skuItemList = skuItemList
        }
        return instance
    }

    /**
     * Rejects a null value instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: AddressTrackingData.AddressBookPageView?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; whether null pairs reach the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("viewType")
        viewTypeAdapter.toJson(writer, value.viewType)

        writer.name("viewSubType")
        viewSubTypeAdapter.toJson(writer, value.viewSubType)

        writer.name("uniqueViewId")
        viewTypeAdapter.toJson(writer, value.uniqueViewId)

        writer.name("exitInteraction")
        viewSubTypeAdapter.toJson(writer, value.exitInteraction)

        writer.name("checkoutStep")
        viewSubTypeAdapter.toJson(writer, value.checkoutStep)

        writer.name("checkoutOrderId")
        checkoutOrderIdAdapter.toJson(writer, value.checkoutOrderId)

        writer.name("itemPriceList")
        viewSubTypeAdapter.toJson(writer, value.itemPriceList)

        writer.name("itemSalePriceList")
        viewSubTypeAdapter.toJson(writer, value.itemSalePriceList)

        writer.name("itemStockList")
        viewSubTypeAdapter.toJson(writer, value.itemStockList)

        writer.name("itemStoreList")
        viewSubTypeAdapter.toJson(writer, value.itemStoreList)

        writer.name("priceType")
        viewSubTypeAdapter.toJson(writer, value.priceType)

        writer.name("skuItemList")
        viewSubTypeAdapter.toJson(writer, value.skuItemList)

        writer.endObject()
    }

    /**
     * A capacity of 61 is the exact length: 21 characters of prefix, 39 of class name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("AddressTrackingData.AddressBookPageView").append(')')
    }
}
