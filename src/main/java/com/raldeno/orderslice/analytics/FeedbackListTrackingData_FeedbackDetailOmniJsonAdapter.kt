/*
 * Converts FeedbackDetailOmni to and from JSON with Moshi. fromJson reads keys in any order and
 * records in two bitmasks which keys appeared. If any defaulted constructor argument is absent, it
 * builds the object through a reflectively found constructor that applies defaults; otherwise it
 * uses the plain constructor. It then assigns the six list and price fields that appeared. toJson
 * writes all eleven keys in a fixed order. The reflective constructor is cached in a volatile
 * field that is shared across calls.
 */
package com.raldeno.orderslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("unused")
internal class FeedbackListTrackingData_FeedbackDetailOmniJsonAdapter(
    moshi: Moshi
) : JsonAdapter<`FeedbackListTrackingData`.`FeedbackDetailOmni`>() {
    /**
     * Indexes here are the case numbers in fromJson, so reordering or inserting a name must be
     * matched there. Names after pageName are not constructor arguments and are assigned after
     * construction.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("viewType", "viewSubType",
            "uniqueViewId", "exitInteraction", "pageName", "itemPriceList", "itemSalePriceList",
            "itemStockList", "itemStoreList", "priceType", "skuItemList")

    /**
     * Non-null String adapter, also reused for uniqueViewId; fromJson turns a null result for
     * either key into an error.
     */
    private val viewTypeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "viewType")

    /**
     * Shared by every nullable string key: viewSubType, exitInteraction, pageName and the six
     * fields assigned after construction.
     */
    private val viewSubTypeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "viewSubType")

    /**
     * Looked up by the first fromJson call that needs defaults, then reused. Concurrent first
     * calls may each look it up, and whichever write lands last is kept.
     */
    @Volatile
    private var constructor: Constructor<`FeedbackListTrackingData`.`FeedbackDetailOmni`>? = null

    override fun fromJson(reader: JsonReader): `FeedbackListTrackingData`.`FeedbackDetailOmni` {
        var viewType: String? = null
        var viewSubType: String? = null
        var uniqueViewId: String? = null
        var exitInteraction: String? = null
        var pageName: String? = null
        var itemPriceList: String? = null
        var itemSalePriceList: String? = null
        var itemStockList: String? = null
        var itemStoreList: String? = null
        var priceType: String? = null
        var skuItemList: String? = null
        // Both masks start with every bit set, and a key's bit is cleared when it is read. mask0
        // bits 0, 1, 3 and 4 map to viewType, viewSubType, exitInteraction and pageName, the
        // constructor arguments with defaults. mask1 bits 0 to 5 map to itemPriceList through
        // skuItemList.
        var mask0 = -1
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    viewType = viewTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewType", "viewType", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    viewSubType = viewSubTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                // No mask bit here: uniqueViewId has no default, so bit 2 of mask0 stays set and
                // only the null checks here and at construction guard it.
                2 -> uniqueViewId = viewTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId",
                        "uniqueViewId", reader)
                3 -> {
                    exitInteraction = viewSubTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    pageName = viewSubTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    itemPriceList = viewSubTypeAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                6 -> {
                    itemSalePriceList = viewSubTypeAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                7 -> {
                    itemStockList = viewSubTypeAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                8 -> {
                    itemStoreList = viewSubTypeAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                9 -> {
                    priceType = viewSubTypeAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }
                10 -> {
                    skuItemList = viewSubTypeAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe4 is all bits set minus bits 0, 1, 3 and 4 (0x1B), meaning every defaulted
        // argument was present, so the plain constructor can take them directly. The cast of
        // viewType holds because bit 0 is cleared only after its null check passed.
        if (mask0 == 0xffffffe4.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return `FeedbackListTrackingData`.`FeedbackDetailOmni`(
                viewType as String,
                viewSubType,
                uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                exitInteraction,
                pageName
            ).apply {
                // Each of these fields is assigned only if its key appeared, even with a JSON
                // null, so absent keys keep whatever value the new object already holds.
                if (mask1 and 0x1 == 0) {
                    this.itemPriceList = itemPriceList
                }
                if (mask1 and 0x2 == 0) {
                    this.itemSalePriceList = itemSalePriceList
                }
                if (mask1 and 0x4 == 0) {
                    this.itemStockList = itemStockList
                }
                if (mask1 and 0x8 == 0) {
                    this.itemStoreList = itemStoreList
                }
                if (mask1 and 0x10 == 0) {
                    this.priceType = priceType
                }
                if (mask1 and 0x20 == 0) {
                    this.skuItemList = skuItemList
                }
            }
        } else {
            // Reached when any defaulted argument is missing. For example, JSON with only
            // uniqueViewId and pageName gives mask0 0xffffffef, leaving bits 0, 1 and 3 set, so
            // viewType becomes "Orders Information", viewSubType "Feedback List" and
            // exitInteraction null.
            val localConstructor: Constructor<`FeedbackListTrackingData`.`FeedbackDetailOmni`> = this.constructor
                    ?: `FeedbackListTrackingData`.`FeedbackDetailOmni`::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructor = it
            }
            // mask0 is passed as the defaults bitmask and null fills the marker parameter.
            // uniqueViewId is checked here too because its bit never marks it as defaultable.
            return localConstructor.newInstance(
                viewType,
                viewSubType,
                uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                exitInteraction,
                pageName,
                mask0,
                null
            ).apply {
                if (mask1 and 0x1 == 0) {
                    this.itemPriceList = itemPriceList
                }
                if (mask1 and 0x2 == 0) {
                    this.itemSalePriceList = itemSalePriceList
                }
                if (mask1 and 0x4 == 0) {
                    this.itemStockList = itemStockList
                }
                if (mask1 and 0x8 == 0) {
                    this.itemStoreList = itemStoreList
                }
                if (mask1 and 0x10 == 0) {
                    this.priceType = priceType
                }
                if (mask1 and 0x20 == 0) {
                    this.skuItemList = skuItemList
                }
            }
        }
    }

    /**
     * Writes all eleven keys every time, in the options order, passing nullable ones to their
     * adapter even when null. A null value_ itself is rejected, which wrapping with nullSafe()
     * avoids.
     */
    override fun toJson(writer: JsonWriter, value_: `FeedbackListTrackingData`.`FeedbackDetailOmni`?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("viewType")
        viewTypeAdapter.toJson(writer, value_.viewType)
        writer.name("viewSubType")
        viewSubTypeAdapter.toJson(writer, value_.viewSubType)
        writer.name("uniqueViewId")
        viewTypeAdapter.toJson(writer, value_.uniqueViewId)
        writer.name("exitInteraction")
        viewSubTypeAdapter.toJson(writer, value_.exitInteraction)
        writer.name("pageName")
        viewSubTypeAdapter.toJson(writer, value_.pageName)
        writer.name("itemPriceList")
        viewSubTypeAdapter.toJson(writer, value_.itemPriceList)
        writer.name("itemSalePriceList")
        viewSubTypeAdapter.toJson(writer, value_.itemSalePriceList)
        writer.name("itemStockList")
        viewSubTypeAdapter.toJson(writer, value_.itemStockList)
        writer.name("itemStoreList")
        viewSubTypeAdapter.toJson(writer, value_.itemStoreList)
        writer.name("priceType")
        viewSubTypeAdapter.toJson(writer, value_.priceType)
        writer.name("skuItemList")
        viewSubTypeAdapter.toJson(writer, value_.skuItemList)
        writer.endObject()
    }

    /**
     * 65 is the exact length: 21 for "GeneratedJsonAdapter(", 43 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(").append("FeedbackListTrackingData.FeedbackDetailOmni").append(')')
    }
}
