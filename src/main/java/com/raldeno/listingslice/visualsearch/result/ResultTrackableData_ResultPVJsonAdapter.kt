/*
 * Reads and writes ResultTrackableData.ResultPV as a JSON object with Moshi. fromJson stores each
 * known key in a local variable and uses a bit mask to record which of the first five constructor
 * parameters appeared. It then builds the object with either the plain constructor or Kotlin's
 * synthetic defaults constructor. Afterwards it assigns the seven mutable properties whose keys
 * were present. toJson writes the same thirteen keys in the order of the options table, and the
 * only state kept between calls is the cached reflective constructor.
 */
package com.raldeno.listingslice.visualsearch.result

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ResultTrackableData_ResultPVJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResultTrackableData.ResultPV>() {
    /**
     * The position of each name here is the index selectName returns, so this order must match the
     * when-branches in fromJson: 0 is viewType, 5 is uniqueViewId and 12 is skuItemList.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("viewType", "viewSubType",
            "hasError", "errorMessage", "pageName", "uniqueViewId", "exitInteraction",
            "itemPriceList", "itemSalePriceList", "itemStockList", "itemStoreList", "priceType",
            "skuItemList")

    /**
     * Shared by viewType and uniqueViewId; if it yields null for either key, fromJson throws
     * unexpectedNull.
     */
    private val nonNullStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "viewType")

    /**
     * Shared by every nullable string property, both when reading and when writing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "viewSubType")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "hasError")

    @Volatile
    private var constructorRef: Constructor<ResultTrackableData.ResultPV>? = null

    override fun fromJson(reader: JsonReader): ResultTrackableData.ResultPV {
        // A bit left at 1 tells the defaults constructor to use that parameter's default value,
        // and reading a key clears its bit: bit 0 is viewType through bit 4 is pageName.
        var mask0 = -1
        var viewType: String? = null
        var viewSubType: String? = null
        var hasError: Boolean? = null
        var errorMessage: String? = null
        var pageName: String? = null
        var uniqueViewId: String? = null
        var exitInteraction: String? = null
        // Each _set flag tells an absent key apart from an explicit null, so only keys present in
        // the JSON overwrite the values the new object already holds.
        var exitInteraction_set = false
        var itemPriceList: String? = null
        var itemPriceList_set = false
        var itemSalePriceList: String? = null
        var itemSalePriceList_set = false
        var itemStockList: String? = null
        var itemStockList_set = false
        var itemStoreList: String? = null
        var itemStoreList_set = false
        var priceType: String? = null
        var priceType_set = false
        var skuItemList: String? = null
        var skuItemList_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears more than once it is read again, and the later value wins.
            when(reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed, name then value, and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    viewType = nonNullStringAdapter.fromJson(reader)
                    if (viewType == null) {
                        throw Util.unexpectedNull("viewType", "viewType", reader)
                    }
                    // Clears bit 0. A JSON null for viewType is rejected above, but an absent
                    // viewType falls back to its default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    viewSubType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    hasError = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    errorMessage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    pageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // uniqueViewId has no mask bit because it has no default. If the key never
                    // appears, the build step below throws missingProperty.
                    uniqueViewId = nonNullStringAdapter.fromJson(reader)
                    if (uniqueViewId == null) {
                        throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                    }
                }
                6 -> {
                    exitInteraction = nullableStringAdapter.fromJson(reader)
                    exitInteraction_set = true
                }
                7 -> {
                    itemPriceList = nullableStringAdapter.fromJson(reader)
                    itemPriceList_set = true
                }
                8 -> {
                    itemSalePriceList = nullableStringAdapter.fromJson(reader)
                    itemSalePriceList_set = true
                }
                9 -> {
                    itemStockList = nullableStringAdapter.fromJson(reader)
                    itemStockList_set = true
                }
                10 -> {
                    itemStoreList = nullableStringAdapter.fromJson(reader)
                    itemStoreList_set = true
                }
                11 -> {
                    priceType = nullableStringAdapter.fromJson(reader)
                    priceType_set = true
                }
                12 -> {
                    skuItemList = nullableStringAdapter.fromJson(reader)
                    skuItemList_set = true
                }
            }
        }
        reader.endObject()
        // -32 is -1 with bits 0 to 4 cleared, which means all five defaultable keys appeared, so
        // the ordinary constructor is used. Example: JSON holding only viewType and uniqueViewId
        // leaves mask0 at -2, so the else branch runs and viewSubType, hasError, errorMessage and
        // pageName take their defaults.
        val localResult = if (mask0 == -32) {

            // The cast holds because bit 0 is cleared only after a non-null viewType has been
            // read.
            ResultTrackableData.ResultPV(
                viewType = viewType as String,
                viewSubType = viewSubType,
                hasError = hasError,
                errorMessage = errorMessage,
                pageName = pageName,
                uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader)
            )
        } else {
            // The parameter types are the six constructor parameters, then Kotlin's int mask and
            // the marker type; the trailing null passed below fills the marker slot.
            val localConstructor = this.constructorRef ?:
            // Lazily load the constructor
            ResultTrackableData.ResultPV::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Boolean::class.javaObjectType, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Call the constructor
            localConstructor.newInstance(
                    viewType,
                    viewSubType,
                    hasError,
                    errorMessage,
                    pageName,
                    uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                    mask0,
                    null
            )
        }
        // These properties are not constructor parameters, so they are assigned after
        // construction, and only when their key was seen.
        if (exitInteraction_set) {
            localResult.exitInteraction = exitInteraction
        }
        if (itemPriceList_set) {
            localResult.itemPriceList = itemPriceList
        }
        if (itemSalePriceList_set) {
            localResult.itemSalePriceList = itemSalePriceList
        }
        if (itemStockList_set) {
            localResult.itemStockList = itemStockList
        }
        if (itemStoreList_set) {
            localResult.itemStoreList = itemStoreList
        }
        if (priceType_set) {
            localResult.priceType = priceType
        }
        if (skuItemList_set) {
            localResult.skuItemList = skuItemList
        }
        return localResult
    }

    /**
     * Writes every key in a fixed order, with nullable properties going through the nullable
     * adapters; a null ResultPV is rejected rather than written.
     */
    override fun toJson(writer: JsonWriter, value_: ResultTrackableData.ResultPV?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("viewType")
        nonNullStringAdapter.toJson(writer, value_.viewType)
        writer.name("viewSubType")
        nullableStringAdapter.toJson(writer, value_.viewSubType)
        writer.name("hasError")
        nullableBooleanAdapter.toJson(writer, value_.hasError)
        writer.name("errorMessage")
        nullableStringAdapter.toJson(writer, value_.errorMessage)
        writer.name("pageName")
        nullableStringAdapter.toJson(writer, value_.pageName)
        writer.name("uniqueViewId")
        nonNullStringAdapter.toJson(writer, value_.uniqueViewId)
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
     * Gives the adapter a readable name when it is printed.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("ResultTrackableData.ResultPV").append(')')
    }
}
