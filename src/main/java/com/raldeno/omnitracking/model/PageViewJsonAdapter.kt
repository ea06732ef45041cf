/*
 * Converts PageView objects to and from JSON objects with ten string properties. Of these,
 * viewType and uniqueViewId must be present and non-null, while the other eight may be absent or
 * null. fromJson reads each name through the options table into a local variable and keeps an int
 * bit mask of which optional properties appeared. It then builds the object through the primary
 * constructor, or through a reflected constructor that takes the mask so that PageView's own
 * defaults fill any missing optional properties. toJson writes all ten properties back in a fixed
 * order, and both directions share the two string adapters.
 */
package com.raldeno.omnitracking.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Holds no per-call state; the only mutable field is the cached constructor.
 */
internal class PageViewJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PageView>() {

    /**
     * The position of each name here is the index selectName returns, so it must stay aligned with
     * the when branches and with viewType..skuItemList.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("viewType",
            "viewSubType",
            "uniqueViewId",
            "exitInteraction",
            "priceType",
            "itemPriceList",
            "itemStoreList",
            "itemSalePriceList",
            "itemStockList",
            "skuItemList")

    /**
     * Used for viewType and uniqueViewId, whose null values are rejected right after reading.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "viewType")

    /**
     * Used for the eight optional properties, which accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "viewSubType")

    /**
     * Starts null and is filled the first time an object with a missing optional property is read;
     * later reads reuse it.
     */
    @Volatile
    private var constructorRef: Constructor<PageView>? = null

    /**
     * A duplicate name overwrites the earlier value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): PageView {
        var viewType: String? = null
        var viewSubType: String? = null
        var uniqueViewId: String? = null
        var exitInteraction: String? = null
        var priceType: String? = null
        var itemPriceList: String? = null
        var itemStoreList: String? = null
        var itemSalePriceList: String? = null
        var itemStockList: String? = null
        var skuItemList: String? = null

        // Each optional property read clears its bit; bits still set select the constructor's default values.
        var mask0 = -1
        // Throws if the next token is not the start of an object.
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names and their values are dropped, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    viewType = stringAdapter.fromJson(reader)
                    // An explicit null for a required property fails here, before the rest of the
                    // object is read.
                    if (viewType == null) {
                        throw Util.unexpectedNull("viewType", "viewType", reader)
                    }
                }
                1 -> {
                    // A JSON null still clears the bit, so an explicit null replaces PageView's
                    // default rather than keeping it.
                    viewSubType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000002).inv()
                }
                2 -> {
                    uniqueViewId = stringAdapter.fromJson(reader)
                    if (uniqueViewId == null) {
                        throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                    }
                }
                3 -> {
                    exitInteraction = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000008).inv()
                }
                4 -> {
                    priceType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000010).inv()
                }
                5 -> {
                    itemPriceList = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000020).inv()
                }
                6 -> {
                    itemStoreList = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000040).inv()
                }
                7 -> {
                    itemSalePriceList = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000080).inv()
                }
                8 -> {
                    itemStockList = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000100).inv()
                }
                9 -> {
                    skuItemList = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000200).inv()
                }
            }
        }

        // A required property that never appeared is only detected after this point, through
        // missingProperty.
        reader.endObject()

        // All optional properties present: use the primary constructor directly.
        return if (mask0 == 0xfffffc05.toInt()) {
            // When all eight optional bits were cleared, only bits 0 and 2 (the required slots)
            // and bits 10 and up stay set, giving 0xfffffc05. If only priceType is absent, bit 4
            // also stays set, mask0 becomes 0xfffffc15, and the else branch runs instead.
            PageView(
                    viewType = viewType ?: throw Util.missingProperty("viewType", "viewType", reader),
                    viewSubType = viewSubType,
                    uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                    exitInteraction = exitInteraction,
                    priceType = priceType,
                    itemPriceList = itemPriceList,
                    itemStoreList = itemStoreList,
                    itemSalePriceList = itemSalePriceList,
                    itemStockList = itemStockList,
                    skuItemList = skuItemList)
        } else {
            // The parameter list is the ten strings, then the int mask, then the marker type,
            // matching the Kotlin default-argument constructor of PageView.
            val localConstructor: Constructor<PageView>? = this.constructorRef ?:
            PageView::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter. For every bit still set in mask0,
            // PageView uses its default instead of the null local passed in that slot.
            localConstructor!!.newInstance(viewType ?: throw Util.missingProperty("viewType", "viewType", reader),
                    viewSubType,
                    uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                    exitInteraction,
                    priceType,
                    itemPriceList,
                    itemStoreList,
                    itemSalePriceList,
                    itemStockList,
                    skuItemList,
                    mask0,
                    null)
        }
    }

    /**
     * A null PageView is refused rather than written as JSON null; wrapping the adapter with
     * nullSafe() is the way to allow it.
     */
    override fun toJson(writer: JsonWriter, value_: PageView?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("viewType")
        stringAdapter.toJson(writer, value_.viewType)
        writer.name("viewSubType")
        // Null optional values go through the writer's null handling, so whether the name appears
        // in the output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.viewSubType)
        writer.name("uniqueViewId")
        stringAdapter.toJson(writer, value_.uniqueViewId)
        writer.name("exitInteraction")
        nullableStringAdapter.toJson(writer, value_.exitInteraction)
        writer.name("priceType")
        nullableStringAdapter.toJson(writer, value_.priceType)
        writer.name("itemPriceList")
        nullableStringAdapter.toJson(writer, value_.itemPriceList)
        writer.name("itemStoreList")
        nullableStringAdapter.toJson(writer, value_.itemStoreList)
        writer.name("itemSalePriceList")
        nullableStringAdapter.toJson(writer, value_.itemSalePriceList)
        writer.name("itemStockList")
        nullableStringAdapter.toJson(writer, value_.itemStockList)
        writer.name("skuItemList")
        nullableStringAdapter.toJson(writer, value_.skuItemList)
        writer.endObject()
    }

    /**
     * Fixed text naming the adapted type, used only for display.
     */
    override fun toString(): String = StringBuilder(30).apply {
        append("GeneratedJsonAdapter(").append("PageView").append(')')
    }.toString()
}
