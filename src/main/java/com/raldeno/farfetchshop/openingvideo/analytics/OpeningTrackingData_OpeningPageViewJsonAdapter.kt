/*
 * Converts OpeningPageView to and from JSON with Moshi. Reading walks the object once, tracks
 * which defaultable constructor parameters appeared with a bit mask, and then calls the plain
 * constructor or the default-argument constructor. The six item fields inherited from PageView are
 * not constructor parameters. They are set afterwards, and only when their key was present.
 * Writing emits all twelve keys in a fixed order.
 */
package com.raldeno.farfetchshop.openingvideo.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [OpeningTrackingData.OpeningPageView] that also reads and writes the item fields
 * inherited from [com.raldeno.omnitracking.model.PageView].
 */
internal class OpeningTrackingData_OpeningPageViewJsonAdapter(moshi: Moshi) : JsonAdapter<OpeningTrackingData.OpeningPageView>() {
    /**
     * selectName returns indexes in this order, 0 to 11, which the when branches below rely on;
     * the last six are the inherited item fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "viewType",
        "viewSubType",
        "uniqueViewId",
        "exitInteraction",
        "pageName",
        "url",
        "itemPriceList",
        "itemSalePriceList",
        "itemStockList",
        "itemStoreList",
        "priceType",
        "skuItemList"
    )

    /**
     * Used for the two non-null strings, viewType and uniqueViewId; a JSON null for either throws
     * instead of being stored.
     */
    private val viewTypeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "viewType")

    /**
     * Shared by every nullable string field, including the inherited item fields.
     */
    private val viewSubTypeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "viewSubType")

    /**
     * Looked up on the first read that needs defaults. Threads that race here may each look it up,
     * but they get the same constructor.
     */
    @Volatile
    private var constructorCache: Constructor<OpeningTrackingData.OpeningPageView>? = null

    override fun fromJson(reader: JsonReader): OpeningTrackingData.OpeningPageView {
        var viewType: String? = null
        var viewSubType: String? = null
        var uniqueViewId: String? = null
        var exitInteraction: String? = null
        var pageName: String? = null
        var url: String? = null
        var itemPriceList: String? = null
        var itemPriceListSet = false
        var itemSalePriceList: String? = null
        var itemSalePriceListSet = false
        var itemStockList: String? = null
        var itemStockListSet = false
        var itemStoreList: String? = null
        var itemStoreListSet = false
        var priceType: String? = null
        var priceTypeSet = false
        var skuItemList: String? = null
        var skuItemListSet = false
        // Each cleared bit marks a defaultable constructor parameter that was read from JSON, and
        // every bit still set tells the default-argument constructor to use that default.
        // uniqueViewId has no default, so its bit 2 is never cleared.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their value rather than causing a
                    // failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    viewType = viewTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewType", "viewType", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    viewSubType = viewSubTypeAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    // No mask bit changes here; a missing uniqueViewId is caught when the instance
                    // is built.
                    uniqueViewId = viewTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                }
                3 -> {
                    exitInteraction = viewSubTypeAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    pageName = viewSubTypeAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    url = viewSubTypeAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                // The item fields have no constructor slot, so a flag records that the key was
                // present; a key given as null still counts and later overwrites with null.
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
            }
        }
        reader.endObject()
        // Clearing bits 1, 2, 8, 0x10 and 0x20 from -1 leaves 0xffffffc4, so this branch runs only
        // when all five defaultable fields were read. viewType is then non-null, because a null
        // would already have thrown.
        val localInstance = if (mask == 0xffffffc4.toInt()) {
            OpeningTrackingData.OpeningPageView(
                viewType = viewType as String,
                viewSubType = viewSubType,
                uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                exitInteraction = exitInteraction,
                pageName = pageName,
                url = url
            )
        } else {
            // The default-argument constructor takes the six values, the mask and a marker, and
            // fills in each parameter whose bit is still set. For example, a missing viewType
            // becomes Other Inspiration.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<OpeningTrackingData.OpeningPageView> =
                constructorCache ?: OpeningTrackingData.OpeningPageView::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.javaObjectType,
                    String::class.java,
                    String::class.javaObjectType,
                    String::class.javaObjectType,
                    String::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorCache = it }
            localConstructor.newInstance(viewType, viewSubType, uniqueViewId ?: throw Util.missingProperty(
                "uniqueViewId",
                "uniqueViewId",
                reader
            ),
                exitInteraction, pageName, url, mask, null)
        }

        // Runs after construction and overwrites whatever the PageView constructor set, but only
        // for keys that were present in the input.
        if (itemPriceListSet) localInstance.itemPriceList = itemPriceList
        if (itemSalePriceListSet) localInstance.itemSalePriceList = itemSalePriceList
        if (itemStockListSet) localInstance.itemStockList = itemStockList
        if (itemStoreListSet) localInstance.itemStoreList = itemStoreList
        if (priceTypeSet) localInstance.priceType = priceType
        if (skuItemListSet) localInstance.skuItemList = skuItemList

        return localInstance
    }

    override fun toJson(writer: JsonWriter, value_: OpeningTrackingData.OpeningPageView?) {
        // The adapter does not accept a null value itself; callers must wrap it in nullSafe for
        // nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written in the same order as options, whether or not its value is null.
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

        writer.name("url")
        viewSubTypeAdapter.toJson(writer, value_.url)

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
     * The capacity of 57 only presizes the builder for the fixed text.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(")
        append("OpeningTrackingData.OpeningPageView")
        append(')')
    }
}
