/*
 * Moshi adapter that reads and writes HomeOmni as a flat JSON object. It builds the object from
 * its four constructor fields, then fills seven mutable fields that HomeOmni inherits from
 * PageView. Reading selects each name by its position in the options list, so the list order and
 * the when branches must stay in step. Required strings fail on null or on absence, and the
 * optional ones may be null.
 */
package com.raldeno.homeslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class HomeOmniJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeOmni>() {

    /**
     * The position of each name here is the index that selectName returns, and the fromJson
     * branches 0 to 10 depend on that order.
     */
    private val options = JsonReader.Options.of(
        "viewType",
        "viewSubType",
        "uniqueViewId",
        "viewGender",
        "exitInteraction",
        "itemPriceList",
        "itemSalePriceList",
        "itemStockList",
        "itemStoreList",
        "priceType",
        "skuItemList"
    )
    /**
     * Both adapters convert Strings. Null checks for the required fields are done by hand in
     * fromJson, not by this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "viewType")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "viewSubType")

    override fun toJson(writer: JsonWriter, value_: HomeOmni?) {
        if (value_ == null) {
            // Writing a null HomeOmni is rejected. A caller that needs nulls must wrap the adapter
            // with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All eleven names are written on every call. A null value is handed to the writer, and
        // the writer's serializeNulls setting decides whether that key appears.
        writer.beginObject()
        writer.name("viewType")
        stringAdapter.toJson(writer, value_.viewType)
        writer.name("viewSubType")
        nullableStringAdapter.toJson(writer, value_.viewSubType)
        writer.name("uniqueViewId")
        stringAdapter.toJson(writer, value_.uniqueViewId)
        writer.name("viewGender")
        nullableStringAdapter.toJson(writer, value_.viewGender)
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

    override fun fromJson(reader: JsonReader): HomeOmni {

        reader.beginObject()
        var viewType: String? = null
        var viewSubType: String? = null
        var uniqueViewId: String? = null
        var viewGender: String? = null
        var exitInteraction: String? = null
        var itemPriceList: String? = null
        var itemSalePriceList: String? = null
        var itemStockList: String? = null
        var itemStoreList: String? = null
        var priceType: String? = null
        var skuItemList: String? = null

        // These flags tell an absent key apart from an explicit null, so absent keys leave the
        // values HomeOmni was built with unchanged.
        var exitInteractionSet = false
        var itemPriceListSet = false
        var itemSalePriceListSet = false
        var itemStockListSet = false
        var itemStoreListSet = false
        var priceTypeSet = false
        var skuItemListSet = false

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A name not in options is skipped with its value, so extra keys are ignored.
                    // If a key appears twice, the later value wins.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    viewType = stringAdapter.fromJson(reader)
                    // An explicit JSON null for viewType throws here. A missing viewType is caught
                    // later, when the object is built.
                    if (viewType == null) {
                        throw Util.unexpectedNull("viewType", "viewType", reader)
                    }
                }
                1 -> viewSubType = nullableStringAdapter.fromJson(reader)
                2 -> {
                    uniqueViewId = stringAdapter.fromJson(reader)
                    if (uniqueViewId == null) {
                        throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                    }
                }
                3 -> viewGender = nullableStringAdapter.fromJson(reader)
                4 -> {
                    exitInteraction = nullableStringAdapter.fromJson(reader)
                    exitInteractionSet = true
                }
                5 -> {
                    itemPriceList = nullableStringAdapter.fromJson(reader)
                    itemPriceListSet = true
                }
                6 -> {
                    itemSalePriceList = nullableStringAdapter.fromJson(reader)
                    itemSalePriceListSet = true
                }
                7 -> {
                    itemStockList = nullableStringAdapter.fromJson(reader)
                    itemStockListSet = true
                }
                8 -> {
                    itemStoreList = nullableStringAdapter.fromJson(reader)
                    itemStoreListSet = true
                }
                9 -> {
                    priceType = nullableStringAdapter.fromJson(reader)
                    priceTypeSet = true
                }
                10 -> {
                    skuItemList = nullableStringAdapter.fromJson(reader)
                    skuItemListSet = true
                }
            }
        }
        reader.endObject()

        // A required key that never appeared throws missingProperty. For example, {"viewType":"x"}
        // fails on uniqueViewId.
        var result = HomeOmni(
            viewType = viewType ?: throw Util.missingProperty("viewType", "viewType", reader),
            viewSubType = viewSubType,
            uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
            viewGender = viewGender
        )

        // Each inherited field is assigned only when its key was present, even when the value read
        // was null.
        if (exitInteractionSet) {
            result.exitInteraction = exitInteraction
        }
        if (itemPriceListSet) {
            result.itemPriceList = itemPriceList
        }
        if (itemSalePriceListSet) {
            result.itemSalePriceList = itemSalePriceList
        }
        if (itemStockListSet) {
            result.itemStockList = itemStockList
        }
        if (itemStoreListSet) {
            result.itemStoreList = itemStoreList
        }
        if (priceTypeSet) {
            result.priceType = priceType
        }
        if (skuItemListSet) {
            result.skuItemList = skuItemList
        }

        return result
    }

    /**
     * Debug label only. The 30 is just a starting buffer capacity.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("HomeOmni").append(')')
    }
}
