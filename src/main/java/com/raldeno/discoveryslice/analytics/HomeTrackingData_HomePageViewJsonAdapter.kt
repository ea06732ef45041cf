/*
 * Converts HomePageView to and from JSON with Moshi. fromJson matches each key against a fixed
 * name table and skips unknown keys. It records in a bit mask which defaulted constructor
 * parameters appeared, then builds the object through either the primary constructor or a
 * reflective default-arguments constructor. Seven further properties are assigned afterwards, and
 * only when their keys were present. toJson writes all fourteen names in the same fixed order. The
 * name table and the three delegate adapters are built once in init, and the reflective
 * constructor is cached in a volatile field shared across calls.
 */
package com.raldeno.discoveryslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class HomeTrackingData_HomePageViewJsonAdapter(moshi: Moshi) :
    JsonAdapter<HomeTrackingData.HomePageView?>() {
    /**
     * Index positions in this table are the numbers matched in fromJson, so the order must not
     * change independently of that when block.
     */
    private val options: JsonReader.Options
    /**
     * Used for the two required strings; fromJson turns a JSON null from it into an unexpectedNull
     * error instead of accepting it.
     */
    private val viewTypeAdapter: JsonAdapter<String?>
    private val nullableStringAdapter: JsonAdapter<String?>
    /**
     * Boxed Boolean, so hasError can stay null.
     */
    private val hasErrorAdapter: JsonAdapter<Boolean?>

    /**
     * Looked up at most once per racing thread and then reused; volatile makes a stored reference
     * visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<HomeTrackingData.HomePageView>? = null

    override fun fromJson(
        reader: JsonReader
    ): HomeTrackingData.HomePageView {
        // Fails unless the next token begins a JSON object.
        reader.beginObject()
        // Each cleared bit marks a defaulted constructor parameter that was present in the JSON
        var mask0 = -1
        // Locals stay null both when a key is absent and when its value is JSON null; for
        // defaulted parameters the mask tells these cases apart.
        var viewType: String? = null
        var viewSubType: String? = null
        var uniqueViewId: String? = null
        var pageId: String? = null
        var pageName: String? = null
        var hasError: Boolean? = null
        var errorMessage: String? = null
        // These seven are not HomePageView constructor parameters, so each gets a Set flag that
        // separates an absent key from an explicit null.
        var exitInteraction: String? = null
        var exitInteractionSet = false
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
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any other name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for viewType is an error; it does not fall back to "Other
                    // Inspiration".
                    viewType = viewTypeAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull(
                        "viewType", "viewType", reader
                    )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // An explicit null still clears bit 1, so the stored null replaces the
                    // "Discovery Home" default.
                    viewSubType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                // uniqueViewId has no default, so it never touches the mask; its absence is caught
                // at construction.
                2 -> uniqueViewId = viewTypeAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull(
                    "uniqueViewId", "uniqueViewId", reader
                )
                3 -> {
                    pageId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    pageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    hasError = hasErrorAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    errorMessage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    exitInteraction = nullableStringAdapter.fromJson(reader)
                    exitInteractionSet = true
                }
                8 -> {
                    itemPriceList = nullableStringAdapter.fromJson(reader)
                    itemPriceListSet = true
                }
                9 -> {
                    itemSalePriceList = nullableStringAdapter.fromJson(reader)
                    itemSalePriceListSet = true
                }
                10 -> {
                    itemStockList = nullableStringAdapter.fromJson(reader)
                    itemStockListSet = true
                }
                11 -> {
                    itemStoreList = nullableStringAdapter.fromJson(reader)
                    itemStoreListSet = true
                }
                12 -> {
                    priceType = nullableStringAdapter.fromJson(reader)
                    priceTypeSet = true
                }
                13 -> {
                    skuItemList = nullableStringAdapter.fromJson(reader)
                    skuItemListSet = true
                }
            }
        }
        // Consumes the closing brace so the reader is positioned after this object.
        reader.endObject()
        // Clearing bits 0, 1, 3, 4, 5 and 6 (sum 123) from -1 gives -124; any other mask means at
        // least one default is still needed.
        val result: HomeTrackingData.HomePageView
        // All defaulted parameters were read, so the primary constructor can be used directly
        if (mask0 == -124) {
            // The viewType cast holds here because bit 0 is cleared only after a non-null value
            // was read.
            result = HomeTrackingData.HomePageView(
                viewType as String, viewSubType, uniqueViewId ?: throw Util.missingProperty(
                    "uniqueViewId", "uniqueViewId", reader
                ), pageId, pageName, hasError, errorMessage
            )
        } else {
            // Kotlin's default-arguments constructor takes the seven parameters, then the mask and
            // a marker; each set bit makes it use that parameter's default. Example: without
            // viewType and pageId, the mask is -124 or 1 or 8 = -115, so viewType becomes "Other
            // Inspiration" and pageId null.
            val localConstructor = this.constructorRef
                ?: HomeTrackingData.HomePageView::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // A missing uniqueViewId throws missingProperty before any object is created; the
            // trailing null fills the marker slot.
            result = localConstructor.newInstance(
                viewType, viewSubType, uniqueViewId ?: throw Util.missingProperty(
                    "uniqueViewId", "uniqueViewId", reader
                ), pageId, pageName, hasError, errorMessage, mask0, null
            )
        }
        // Absent keys leave whatever value construction gave these properties, while present keys,
        // even with null, overwrite it.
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
     * Always writes every property, nulls included, in the order of the options table.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: HomeTrackingData.HomePageView?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Constructor properties come first, then the seven further properties, matching the read
        // order in fromJson.
        writer.beginObject()
        writer.name("viewType")
        viewTypeAdapter.toJson(
            writer,
            value_.viewType
        )
        writer.name("viewSubType")
        nullableStringAdapter.toJson(
            writer,
            value_.viewSubType
        )
        writer.name("uniqueViewId")
        // Shares the required-string adapter with viewType, since uniqueViewId is non-null.
        viewTypeAdapter.toJson(
            writer,
            value_.uniqueViewId
        )
        writer.name("pageId")
        nullableStringAdapter.toJson(
            writer,
            value_.pageId
        )
        writer.name("pageName")
        nullableStringAdapter.toJson(
            writer,
            value_.pageName
        )
        writer.name("hasError")
        hasErrorAdapter.toJson(
            writer,
            value_.hasError
        )
        writer.name("errorMessage")
        nullableStringAdapter.toJson(
            writer,
            value_.errorMessage
        )
        // The remaining properties are read from the object and written with the nullable string
        // adapter.
        writer.name("exitInteraction")
        nullableStringAdapter.toJson(
            writer,
            value_.exitInteraction
        )
        writer.name("itemPriceList")
        nullableStringAdapter.toJson(
            writer,
            value_.itemPriceList
        )
        writer.name("itemSalePriceList")
        nullableStringAdapter.toJson(
            writer,
            value_.itemSalePriceList
        )
        writer.name("itemStockList")
        nullableStringAdapter.toJson(
            writer,
            value_.itemStockList
        )
        writer.name("itemStoreList")
        nullableStringAdapter.toJson(
            writer,
            value_.itemStoreList
        )
        writer.name("priceType")
        nullableStringAdapter.toJson(
            writer,
            value_.priceType
        )
        writer.name("skuItemList")
        nullableStringAdapter.toJson(
            writer,
            value_.skuItemList
        )
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(HomeTrackingData.HomePageView)"
    }

    /**
     * Builds the name table and delegate adapters once per adapter instance; the last argument to
     * moshi.adapter names a property for Moshi's messages.
     */
    init {
        options = JsonReader.Options.of(
            "viewType",
            "viewSubType",
            "uniqueViewId",
            "pageId",
            "pageName",
            "hasError",
            "errorMessage",
            "exitInteraction",
            "itemPriceList",
            "itemSalePriceList",
            "itemStockList",
            "itemStoreList",
            "priceType",
            "skuItemList"
        )
        viewTypeAdapter = moshi.adapter(String::class.java, emptySet(), "viewType")
        // One nullable string adapter serves every nullable String property, despite the
        // viewSubType label.
        nullableStringAdapter = moshi.adapter(
            String::class.java,
            emptySet(),
            "viewSubType"
        )
        hasErrorAdapter = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasError")
    }
}
