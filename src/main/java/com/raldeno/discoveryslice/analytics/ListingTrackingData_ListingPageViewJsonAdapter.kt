/*
 * Converts ListingPageView objects to and from JSON with Moshi. toJson writes all fourteen keys in
 * a fixed order through two string adapters. fromJson reads keys by their index in the shared
 * options list and records in a bit mask which constructor parameters appeared. It then builds the
 * object either directly or through a cached reflective defaults constructor. Seven properties
 * outside the constructor are assigned afterwards, and only when their keys were present.
 */
package com.raldeno.discoveryslice.analytics

import com.raldeno.discoveryslice.analytics.ListingTrackingData.ListingPageView
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Each adapter instance resolves its two string adapters once from the given Moshi and keeps the
 * defaults constructor cached for later fromJson calls.
 */
internal class ListingTrackingData_ListingPageViewJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ListingTrackingData.ListingPageView>() {
    /**
     * The JSON names being serialized. The index of each name is the value
     * returned by [JsonReader.selectName] in [fromJson].
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "viewType",
        "viewSubType",
        "uniqueViewId",
        "pageId",
        "pageName",
        "categoryName",
        "tagList",
        "exitInteraction",
        "itemPriceList",
        "itemSalePriceList",
        "itemStockList",
        "itemStoreList",
        "priceType",
        "skuItemList",
    )

    /**
     * Adapter to serialize [String]s.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet<Annotation>(),
        "viewType",
    )

    /**
     * Adapter to serialize [String]s.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet<Annotation>(),
        "viewSubType",
    )

    /**
     * Constructor of the class being serialized, taking the defaults mask.
     * This is used by [fromJson] when some constructor parameters are absent
     * from the json, so that their default values are applied.
     */
    @Volatile
    private var constructorRef: Constructor<ListingPageView>? = null

    /**
     * Called when serializing the class with Moshi.
     *
     * @param writer The writer use to write the object as json.
     * @param value The value of [ListingTrackingData.ListingPageView] object
     * passed to [Moshi] which will be written to [writer].
     */
    override fun toJson(
        writer: JsonWriter,
        value: ListingPageView?,
    ) {
        // A null value is rejected here rather than written as JSON null; callers that need nulls
        // must wrap the adapter, as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, null or not, in the same order as options; whether null values
        // actually appear in the output follows the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("viewType")
        stringAdapter.toJson(writer, value.viewType)

        writer.name("viewSubType")
        nullableStringAdapter.toJson(writer, value.viewSubType)

        writer.name("uniqueViewId")
        stringAdapter.toJson(writer, value.uniqueViewId)

        writer.name("pageId")
        nullableStringAdapter.toJson(writer, value.pageId)

        writer.name("pageName")
        nullableStringAdapter.toJson(writer, value.pageName)

        writer.name("categoryName")
        nullableStringAdapter.toJson(writer, value.categoryName)

        writer.name("tagList")
        nullableStringAdapter.toJson(writer, value.tagList)

        writer.name("exitInteraction")
        nullableStringAdapter.toJson(writer, value.exitInteraction)

        writer.name("itemPriceList")
        nullableStringAdapter.toJson(writer, value.itemPriceList)

        writer.name("itemSalePriceList")
        nullableStringAdapter.toJson(writer, value.itemSalePriceList)

        writer.name("itemStockList")
        nullableStringAdapter.toJson(writer, value.itemStockList)

        writer.name("itemStoreList")
        nullableStringAdapter.toJson(writer, value.itemStoreList)

        writer.name("priceType")
        nullableStringAdapter.toJson(writer, value.priceType)

        writer.name("skuItemList")
        nullableStringAdapter.toJson(writer, value.skuItemList)
        writer.endObject()
    }

    /**
     * Called when deserializing the class with Moshi.
     *
     * @param reader The reader that provides json.
     * @return instance of [ListingTrackingData.ListingPageView] created by [Moshi].
     */
    override fun fromJson(reader: JsonReader): ListingPageView {
        // Each bit stands for one constructor parameter in declaration order and starts set, which
        // means use the default; reading a parameter's key clears its bit, so the mask passed to
        // the defaults constructor tells it which values to fill in.
        var mask0 = -0x1
        var viewType: String? = null
        var viewSubType: String? = null
        var uniqueViewId: String? = null
        var pageId: String? = null
        var pageName: String? = null
        var categoryName: String? = null
        var tagList: String? = null
        var exitInteraction: String? = null
        // The Set flags tell a key absent from the JSON apart from one present with null, since
        // these seven properties are not constructor parameters and have no mask bits.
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

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not listed there; a
            // key repeated in the object overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    // viewType is non-nullable, so an explicit JSON null fails here instead of
                    // falling back to the default.
                    viewType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("viewType", "viewType", reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    viewSubType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                // uniqueViewId has no default, so no bit is cleared; bit 2 always stays set and,
                // if the key never appeared, construction below throws missingProperty.
                2 -> {
                    uniqueViewId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                }

                3 -> {
                    pageId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    pageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    categoryName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    tagList = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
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

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace; construction happens only after the whole object has been
        // read, because key order in the JSON is arbitrary.
        reader.endObject()

        // With every defaulted parameter read, bits 0, 1 and 3 to 6 are cleared: 0xffffffff minus
        // 1+2+8+16+32+64=123 gives 0xffffff84, which selects the direct constructor call. A
        // missing pageName, for example, leaves bit 4 set, giving 0xffffff94 and the reflective
        // path. In the direct call, the cast of viewType holds because bit 0 is cleared only after
        // a non-null read.
        @Suppress("kotlin:S2583", "kotlin:S2589")
        return when (mask0) {
            // All parameters present.
            0xffffff84.toInt() -> ListingPageView(
                viewType = viewType as String,
                viewSubType = viewSubType,
                uniqueViewId = uniqueViewId
                    ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                pageId = pageId,
                pageName = pageName,
                categoryName = categoryName,
                tagList = tagList
            )

            else -> {
                // Reflectively invoke the synthetic defaults constructor
                val localConstructor = this.constructorRef
                    ?: ListingPageView::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }

                // The mask tells the synthetic constructor which arguments to replace with their
                // declared defaults, such as "Other Inspiration" for a missing viewType. The
                // constructor found above is stored in constructorRef, so the reflective lookup
                // happens once per adapter, though concurrent first calls may each perform it.
                localConstructor.newInstance(
                    viewType,
                    viewSubType,
                    uniqueViewId
                        ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                    pageId,
                    pageName,
                    categoryName,
                    tagList,
                    mask0,
                    /* DefaultConstructorMarker */ null,
                )
            }
        }.apply {
            // Assigned after construction, and only for keys seen in the JSON, so an absent key
            // leaves the property at whatever value the new object already holds.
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
     * Returns a user-friendly representation of this adapter.
     */
    override fun toString(): String = buildString(57) {
        // Gives the fixed text GeneratedJsonAdapter(ListingTrackingData.ListingPageView); the 57
        // passed to buildString is only the initial buffer capacity.
        append("GeneratedJsonAdapter(").append("ListingTrackingData.ListingPageView").append(')')
    }
}
