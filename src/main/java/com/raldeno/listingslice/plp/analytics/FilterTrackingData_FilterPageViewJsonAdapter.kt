/*
 * Converts FilterTrackingData.FilterPageView to and from a JSON object with twelve string keys,
 * using Moshi's streaming reader and writer. fromJson matches each key by its position in options
 * and collects the values into locals. It then builds the object in two stages: first the five
 * constructor values, then the seven remaining properties, each assigned only when its key
 * appeared. viewType and uniqueViewId are required and fail on null or absence, while the other
 * ten may be null. toJson writes all twelve keys in the same order as options.
 */
package com.raldeno.listingslice.plp.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FilterTrackingData_FilterPageViewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FilterTrackingData.FilterPageView>() {
    /**
     * fromJson switches on each name's index in this list, so inserting or reordering a name
     * shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("viewType",
            "viewSubType", "uniqueViewId", "filterType", "filtersApplied", "exitInteraction",
            "itemPriceList", "itemSalePriceList", "itemStockList", "itemStoreList", "priceType",
            "skuItemList")

    /**
     * Non-null adapter for viewType and uniqueViewId; the callers turn a JSON null read through it
     * into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "viewType")

    /**
     * Shared by the ten optional keys, so a JSON null simply becomes a Kotlin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "viewSubType")

    /**
     * Caches the reflective lookup of the defaults constructor and is filled the first time an
     * object lacks an optional constructor key. Volatile lets other threads see the stored
     * reference; two threads meeting at first use may each run the lookup and store the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<FilterTrackingData.FilterPageView>? = null

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("FilterTrackingData.FilterPageView").append(')') }

    /**
     * The reader must be positioned at a JSON object, otherwise beginObject throws.
     */
    override fun fromJson(reader: JsonReader): FilterTrackingData.FilterPageView {
        // Starts with all bits set, and each optional constructor key that is read clears its own
        // bit (viewSubType 2, filterType 8, filtersApplied 16). A bit that stays set tells the
        // defaults constructor to use that parameter's declared default.
        var mask = -1
        reader.beginObject()
        var viewType: String? = null
        var viewSubType: String? = null
        var uniqueViewId: String? = null
        var filterType: String? = null
        var filtersApplied: String? = null
        var exitInteraction: String? = null
        // The *Set flags tell "key absent" apart from "key present with null"; only present keys
        // overwrite the property after construction.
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
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values, so extra fields are
                    // ignored instead of failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here; an absent key is caught later by
                    // missingProperty.
                    viewType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewType",
                            "viewType", reader)
                }
                1 -> {
                    viewSubType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    uniqueViewId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId",
                            "uniqueViewId", reader)
                }
                3 -> {
                    filterType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    filtersApplied = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    exitInteraction = nullableStringAdapter.fromJson(reader)
                    exitInteractionSet = true
                }
                6 -> {
                    itemPriceList = nullableStringAdapter.fromJson(reader)
                    itemPriceListSet = true
                }
                7 -> {
                    itemSalePriceList = nullableStringAdapter.fromJson(reader)
                    itemSalePriceListSet = true
                }
                8 -> {
                    itemStockList = nullableStringAdapter.fromJson(reader)
                    itemStockListSet = true
                }
                9 -> {
                    itemStoreList = nullableStringAdapter.fromJson(reader)
                    itemStoreListSet = true
                }
                10 -> {
                    priceType = nullableStringAdapter.fromJson(reader)
                    priceTypeSet = true
                }
                11 -> {
                    skuItemList = nullableStringAdapter.fromJson(reader)
                    skuItemListSet = true
                }
            }
        }

        reader.endObject()
        val result: FilterTrackingData.FilterPageView
        // -27 means every optional constructor parameter was present, so no defaults are needed
        if (mask == -27) {
            result = FilterTrackingData.FilterPageView(
                viewType ?: throw Util.missingProperty("viewType", "viewType", reader),
                viewSubType,
                uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                filterType,
                filtersApplied
            )
        } else {
            // Reached only when at least one optional constructor key was missing. Example: JSON
            // with viewSubType and filterType but no filtersApplied gives mask -1 and ~2 and ~8 =
            // -11. Bit 16 is still set, so the constructor applies the default for filtersApplied
            // and takes the two values that were read.
            val localConstructorRef = constructorRef
                ?: FilterTrackingData.FilterPageView::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            // Five constructor values, then the mask, then the marker slot left null; both count
            // and order must match the seven parameter types looked up above.
            val args = arrayOfNulls<Any>(7)
            args[0] = viewType ?: throw Util.missingProperty("viewType", "viewType", reader)
            args[1] = viewSubType
            args[2] = uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader)
            args[3] = filterType
            args[4] = filtersApplied
            args[5] = mask
            args[6] = null
            result = localConstructorRef.newInstance(*args)
        }

        // When one of these seven keys was absent, the object keeps whatever value its own
        // initialisation gave that property.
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
     * Writes every key, including null ones; whether null entries reach the output depends on the
     * writer's serializeNulls setting. A null value_ throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: FilterTrackingData.FilterPageView?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("viewType")
            stringAdapter.toJson(writer, value_.viewType)
            writer.name("viewSubType")
            nullableStringAdapter.toJson(writer, value_.viewSubType)
            writer.name("uniqueViewId")
            stringAdapter.toJson(writer, value_.uniqueViewId)
            writer.name("filterType")
            nullableStringAdapter.toJson(writer, value_.filterType)
            writer.name("filtersApplied")
            nullableStringAdapter.toJson(writer, value_.filtersApplied)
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
    }
}
