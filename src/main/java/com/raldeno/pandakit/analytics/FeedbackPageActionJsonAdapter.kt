/*
 * Converts FeedbackPageAction to and from a JSON object, with one key per constructor property.
 * Reading collects each recognized key into a nullable local, then builds the action once the
 * object closes. Only tid and uniqueViewId are required, and every other key may be absent or
 * null. Writing emits the same keys in a fixed order, using one delegate adapter per value kind.
 */
package com.raldeno.pandakit.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FeedbackPageActionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FeedbackPageAction>() {

    /**
     * The position of each name in this list is the index that selectName returns. The branches in
     * fromJson depend on that order, so "val" must stay at 2 and "accessTier" at 16; reordering
     * without updating them would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tid",
        "uniqueViewId",
        "val",
        "productId",
        "unitSalePrice",
        "priceCurrency",
        "recsStrategy",
        "itemCoordinates",
        "sourceType",
        "sourceId",
        "moduleType",
        "sourceDescription",
        "sourceGroupDescription",
        "unitFullPrice",
        "designerId",
        "designerName",
        "accessTier"
    )

    /**
     * A non-null Int adapter, used only for tid; a JSON null for tid is rejected in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "tid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uniqueViewId")

    /**
     * Serves every optional string field, so a JSON null becomes a Kotlin null instead of an
     * error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "val")

    /**
     * Uses the boxed Double class so that null prices can be read and written, for both
     * unitSalePrice and unitFullPrice.
     */
    private val doubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "unitSalePrice")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("FeedbackPageAction").append(')')
    }

    /**
     * Accepts keys in any order. If a key repeats, the last occurrence wins because each branch
     * simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): FeedbackPageAction {
        var tid: Int? = null
        var uniqueViewId: String? = null
        var value: String? = null
        var productId: String? = null
        var unitSalePrice: Double? = null
        var priceCurrency: String? = null
        var recsStrategy: String? = null
        var itemCoordinates: String? = null
        var sourceType: String? = null
        var sourceId: String? = null
        var moduleType: String? = null
        var sourceDescription: String? = null
        var sourceGroupDescription: String? = null
        var unitFullPrice: Double? = null
        var designerId: String? = null
        var designerName: String? = null
        var accessTier: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null here throws unexpectedNull at once, while a missing key is
                // caught after the loop by missingProperty, so the two cases report different
                // errors.
                0 -> {
                    tid = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tid", "tid", reader)
                }
                1 -> {
                    uniqueViewId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                }
                2 -> {
                    value = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    productId = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    unitSalePrice = doubleAdapter.fromJson(reader)
                }
                5 -> {
                    priceCurrency = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    recsStrategy = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    itemCoordinates = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    sourceType = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    sourceId = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    moduleType = nullableStringAdapter.fromJson(reader)
                }
                11 -> {
                    sourceDescription = nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    sourceGroupDescription = nullableStringAdapter.fromJson(reader)
                }
                13 -> {
                    unitFullPrice = doubleAdapter.fromJson(reader)
                }
                14 -> {
                    designerId = nullableStringAdapter.fromJson(reader)
                }
                15 -> {
                    designerName = nullableStringAdapter.fromJson(reader)
                }
                16 -> {
                    accessTier = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        // Closes the object before construction, so a malformed trailing part fails before any
        // action is returned.
        reader.endObject()
        // Keys that never appeared leave their locals null, which matches the constructor
        // defaults, so an input with only tid and uniqueViewId yields an action with every other
        // field null.
        return FeedbackPageAction(
            tid = tid ?: throw Util.missingProperty("tid", "tid", reader),
            uniqueViewId = uniqueViewId ?: throw Util.missingProperty(
                "uniqueViewId",
                "uniqueViewId",
                reader
            ),
            `val` = value,
            productId = productId,
            unitSalePrice = unitSalePrice,
            priceCurrency = priceCurrency,
            recsStrategy = recsStrategy,
            itemCoordinates = itemCoordinates,
            sourceType = sourceType,
            sourceId = sourceId,
            moduleType = moduleType,
            sourceDescription = sourceDescription,
            sourceGroupDescription = sourceGroupDescription,
            unitFullPrice = unitFullPrice,
            designerId = designerId,
            designerName = designerName,
            accessTier = accessTier
        )
    }

    /**
     * A null action is rejected rather than written as JSON null; callers that need nullable
     * output must wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: FeedbackPageAction?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Writes every key, null or not, in the same order as options. Whether null values
        // actually show up in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("tid")
        intAdapter.toJson(writer, value_.tid)
        writer.name("uniqueViewId")
        stringAdapter.toJson(writer, value_.uniqueViewId)
        writer.name("val")
        nullableStringAdapter.toJson(writer, value_.`val`)
        writer.name("productId")
        nullableStringAdapter.toJson(writer, value_.productId)
        writer.name("unitSalePrice")
        doubleAdapter.toJson(writer, value_.unitSalePrice)
        writer.name("priceCurrency")
        nullableStringAdapter.toJson(writer, value_.priceCurrency)
        writer.name("recsStrategy")
        nullableStringAdapter.toJson(writer, value_.recsStrategy)
        writer.name("itemCoordinates")
        nullableStringAdapter.toJson(writer, value_.itemCoordinates)
        writer.name("sourceType")
        nullableStringAdapter.toJson(writer, value_.sourceType)
        writer.name("sourceId")
        nullableStringAdapter.toJson(writer, value_.sourceId)
        writer.name("moduleType")
        nullableStringAdapter.toJson(writer, value_.moduleType)
        writer.name("sourceDescription")
        nullableStringAdapter.toJson(writer, value_.sourceDescription)
        writer.name("sourceGroupDescription")
        nullableStringAdapter.toJson(writer, value_.sourceGroupDescription)
        writer.name("unitFullPrice")
        doubleAdapter.toJson(writer, value_.unitFullPrice)
        writer.name("designerId")
        nullableStringAdapter.toJson(writer, value_.designerId)
        writer.name("designerName")
        nullableStringAdapter.toJson(writer, value_.designerName)
        writer.name("accessTier")
        nullableStringAdapter.toJson(writer, value_.accessTier)
        writer.endObject()
    }
}
