/*
 * Converts AuthenticationTrackingData.OmniRegister to and from a JSON object with eleven string
 * keys. Four keys feed the constructor, and viewType and uniqueViewId are required. The other
 * seven are writable properties that sit outside the constructor and are assigned after it, only
 * when the JSON contains them. fromJson scans all keys into locals, constructs the object, then
 * applies the optional properties. toJson writes all eleven keys in a fixed order.
 */
package com.raldeno.loginslice.tracking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AuthenticationTrackingData_OmniRegisterJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthenticationTrackingData.OmniRegister>() {
    /**
     * selectName returns the index of a matched name, so this order fixes which when branch
     * handles each key; indices 4 to 10 are the properties set after construction.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "viewType",
        "viewSubType",
        "uniqueViewId",
        "loginType",
        "exitInteraction",
        "itemPriceList",
        "itemSalePriceList",
        "itemStockList",
        "itemStoreList",
        "priceType",
        "skuItemList"
    )

    /**
     * Non-null adapter, reused for uniqueViewId because both required fields are plain String.
     */
    private val viewTypeAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "viewType"
    )

    /**
     * Nullable adapter, reused for loginType and for all seven post-construction properties, which
     * are read and written as String?.
     */
    private val viewSubTypeAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "viewSubType"
    )

    override fun fromJson(reader: JsonReader): AuthenticationTrackingData.OmniRegister {
        // Sentinel values for fields that are optional and may be absent from the JSON document.
        var viewType: String? = null
        var viewSubType: String? = null
        var uniqueViewId: String? = null
        var loginType: String? = null
        var exitInteraction: String? = null
        var itemPriceList: String? = null
        var itemSalePriceList: String? = null
        var itemStockList: String? = null
        var itemStoreList: String? = null
        var priceType: String? = null
        var skuItemList: String? = null
        // Only the seven post-construction properties need flags; viewSubType and loginType go
        // straight into the constructor, where null means absent as well.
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
                // A present but null viewType throws unexpectedNull here, while a missing one
                // throws missingProperty after the loop.
                0 -> viewType = viewTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "viewType",
                    "viewType",
                    reader
                )

                1 -> viewSubType = viewSubTypeAdapter.fromJson(reader)
                2 -> uniqueViewId = viewTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "uniqueViewId",
                    "uniqueViewId",
                    reader
                )

                3 -> loginType = viewSubTypeAdapter.fromJson(reader)
                4 -> {
                    exitInteraction = viewSubTypeAdapter.fromJson(reader)
                    exitInteractionSet = true
                }

                5 -> {
                    itemPriceList = viewSubTypeAdapter.fromJson(reader)
                    itemPriceListSet = true
                }

                6 -> {
                    itemSalePriceList = viewSubTypeAdapter.fromJson(reader)
                    itemSalePriceListSet = true
                }

                7 -> {
                    itemStockList = viewSubTypeAdapter.fromJson(reader)
                    itemStockListSet = true
                }

                8 -> {
                    itemStoreList = viewSubTypeAdapter.fromJson(reader)
                    itemStoreListSet = true
                }

                9 -> {
                    priceType = viewSubTypeAdapter.fromJson(reader)
                    priceTypeSet = true
                }

                10 -> {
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
        // viewType and uniqueViewId must both have been read, or this throws with the reader's
        // path. For example, {"viewSubType":"x"} fails on viewType.
        return AuthenticationTrackingData.OmniRegister(
            viewType = viewType ?: throw Util.missingProperty("viewType", "viewType", reader),
            viewSubType = viewSubType,
            uniqueViewId = uniqueViewId
                ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
            loginType = loginType
        ).apply {
            // Each property is assigned only if its key appeared, so for
            // {"viewType":"A","uniqueViewId":"u"} the result is OmniRegister("A", null, "u", null)
            // with all seven properties left at their defaults.
            if (exitInteractionSet) {
                this.exitInteraction = exitInteraction
            }
            if (itemPriceListSet) {
                this.itemPriceList = itemPriceList
            }
            if (itemSalePriceListSet) {
                this.itemSalePriceList = itemSalePriceList
            }
            if (itemStockListSet) {
                this.itemStockList = itemStockList
            }
            if (itemStoreListSet) {
                this.itemStoreList = itemStoreList
            }
            if (priceTypeSet) {
                this.priceType = priceType
            }
            if (skuItemListSet) {
                this.skuItemList = skuItemList
            }
        }
    }

    /**
     * A null value is refused; callers must wrap this adapter with nullSafe to write one.
     */
    override fun toJson(writer: JsonWriter, value: AuthenticationTrackingData.OmniRegister?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("viewType")
        viewTypeAdapter.toJson(writer, value.viewType)
        writer.name("viewSubType")
        viewSubTypeAdapter.toJson(writer, value.viewSubType)
        writer.name("uniqueViewId")
        viewTypeAdapter.toJson(writer, value.uniqueViewId)
        writer.name("loginType")
        viewSubTypeAdapter.toJson(writer, value.loginType)
        writer.name("exitInteraction")
        viewSubTypeAdapter.toJson(writer, value.exitInteraction)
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

    override fun toString(): String {
        // Capacity 61 is the exact length: 21 for the prefix, 39 for the class name and 1 for the
        // closing parenthesis.
        return StringBuilder(61)
            .append("GeneratedJsonAdapter(")
            .append("AuthenticationTrackingData.OmniRegister")
            .append(')')
            .toString()
    }
}
