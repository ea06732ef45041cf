/*
 * Converts RewardDetailPageView to and from JSON with Moshi. fromJson reads known keys by index
 * and records in a bit mask which defaulted constructor parameters arrived. It then builds the
 * object either directly or through the reflective defaults constructor, and copies any present
 * base-class list and price fields onto it. toJson writes all eleven keys in a fixed order,
 * including nulls.
 */
package com.raldeno.loyaltyslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class RewardDetailTrackingData_RewardDetailPageViewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RewardDetailTrackingData.RewardDetailPageView>() {
    /**
     * The index of each name is its case number in fromJson's when block, so reordering this list
     * means renumbering those cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "viewType", "viewSubType", "uniqueViewId", "exitInteraction",
        "pageName", "itemPriceList", "itemSalePriceList", "itemStockList", "itemStoreList",
        "priceType", "skuItemList"
    )

    /**
     * Non-null String adapter, also reused for uniqueViewId; a JSON null for either key throws
     * unexpectedNull.
     */
    private val viewTypeAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "viewType"
    )

    /**
     * Nullable String adapter shared by every optional field, for both reading and writing.
     */
    private val viewSubTypeAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "viewSubType"
    )

    /**
     * Cached defaults constructor; Volatile makes a lookup done on one thread visible to others,
     * and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RewardDetailTrackingData.RewardDetailPageView>? = null

    override fun toString(): String {
        return buildString(67) {
            append("GeneratedJsonAdapter(")
            append("RewardDetailTrackingData.RewardDetailPageView").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): RewardDetailTrackingData.RewardDetailPageView {
        var viewType: String? = null
        var viewSubType: String? = null
        var uniqueViewId: String? = null
        var exitInteraction: String? = null
        var pageName: String? = null
        var itemPriceList: String? = null
        // Each *Set flag records whether the key appeared at all, so an explicit JSON null still
        // overwrites the property while an absent key leaves the object's own value.
        var itemPriceListSet = 0
        var itemSalePriceList: String? = null
        var itemSalePriceListSet = 0
        var itemStockList: String? = null
        var itemStockListSet = 0
        var itemStoreList: String? = null
        var itemStoreListSet = 0
        var priceType: String? = null
        var priceTypeSet = 0
        var skuItemList: String? = null
        var skuItemListSet = 0

        reader.beginObject()
        // All bits start set, meaning "use the default". Reading exitInteraction clears bit 3
        // (0x8) and reading pageName clears bit 4 (0x10), matching their constructor positions.
        var mask0 = 0.inv()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    viewType = viewTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "viewType", "viewType", reader
                        )
                }
                1 -> {
                    viewSubType = viewSubTypeAdapter.fromJson(reader)
                }
                2 -> {
                    uniqueViewId = viewTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "uniqueViewId", "uniqueViewId", reader
                        )
                }
                3 -> {
                    exitInteraction = viewSubTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    pageName = viewSubTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    itemPriceList = viewSubTypeAdapter.fromJson(reader)
                    itemPriceListSet = 1
                }
                6 -> {
                    itemSalePriceList = viewSubTypeAdapter.fromJson(reader)
                    itemSalePriceListSet = 1
                }
                7 -> {
                    itemStockList = viewSubTypeAdapter.fromJson(reader)
                    itemStockListSet = 1
                }
                8 -> {
                    itemStoreList = viewSubTypeAdapter.fromJson(reader)
                    itemStoreListSet = 1
                }
                9 -> {
                    priceType = viewSubTypeAdapter.fromJson(reader)
                    priceTypeSet = 1
                }
                10 -> {
                    skuItemList = viewSubTypeAdapter.fromJson(reader)
                    skuItemListSet = 1
                }
            }
        }
        reader.endObject()

        // Both defaulted constructor parameters were read, so the primary constructor can be used
        val instance = if (mask0 == -25) {
            RewardDetailTrackingData.RewardDetailPageView(
                viewType = viewType ?: throw Util.missingProperty("viewType", "viewType", reader),
                viewSubType = viewSubType,
                uniqueViewId = uniqueViewId ?: throw Util.missingProperty(
                    "uniqueViewId",
                    "uniqueViewId",
                    reader
                ),
                exitInteraction = exitInteraction,
                pageName = pageName
            )
        } else {
            val localConstructor = constructorRef
                ?: RewardDetailTrackingData.RewardDetailPageView::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Required keys are checked only after the whole object was read, so a missing
            // viewType or uniqueViewId throws missingProperty with the reader's path.
            localConstructor.newInstance(
                viewType ?: throw Util.missingProperty("viewType", "viewType", reader),
                viewSubType,
                uniqueViewId ?: throw Util.missingProperty(
                    "uniqueViewId", "uniqueViewId",
                    reader
                ),
                exitInteraction, pageName, mask0, null
            )
        }
        // These properties are not constructor parameters, so they are assigned after construction
        // and only when their key was present.
        return instance.apply {
            if (itemPriceListSet != 0) {
                this.itemPriceList = itemPriceList
            }
            if (itemSalePriceListSet != 0) {
                this.itemSalePriceList = itemSalePriceList
            }
            if (itemStockListSet != 0) {
                this.itemStockList = itemStockList
            }
            if (itemStoreListSet != 0) {
                this.itemStoreList = itemStoreList
            }
            if (priceTypeSet != 0) {
                this.priceType = priceType
            }
            if (skuItemListSet != 0) {
                this.skuItemList = skuItemList
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: RewardDetailTrackingData.RewardDetailPageView?
    ) {
        // Null input is not handled by this adapter, and it throws before anything is written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("viewType")
            // viewType and uniqueViewId go through the non-null adapter, which relies on the data
            // class declaring both as non-null.
            viewTypeAdapter.toJson(writer, value.viewType)
        writer.name("viewSubType")
        viewSubTypeAdapter.toJson(writer, value.viewSubType)
        writer.name("uniqueViewId")
        viewTypeAdapter.toJson(writer, value.uniqueViewId)
        writer.name("exitInteraction")
        viewSubTypeAdapter.toJson(writer, value.exitInteraction)
        writer.name("pageName")
        viewSubTypeAdapter.toJson(writer, value.pageName)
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
}
