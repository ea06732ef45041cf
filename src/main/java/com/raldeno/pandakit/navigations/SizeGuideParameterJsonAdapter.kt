/*
 * Converts SizeGuideParameter to and from a JSON object with Moshi. Keys may come in any order:
 * each value goes into a local slot, and the data class is built only after the closing brace.
 * Each property's delegate adapter is resolved once, at construction. productId and categories are
 * required, the other three may be null or absent, and unknown keys are ignored.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.category.Category
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class SizeGuideParameterJsonAdapter(moshi: Moshi) : JsonAdapter<SizeGuideParameter>() {
    /**
     * The when branches below depend on this order, because selectName returns a key's index here:
     * productId is 0 and liveModel is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId", "brandId",
            "categories", "sizeScaleId", "liveModel")

    private val productIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "productId")

    /**
     * One nullable String delegate serves both brandId and sizeScaleId. The name passed in only
     * labels lookup errors.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "brandId")

    private val categoriesAdapter: JsonAdapter<List<Category>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Category::class.java),
            emptySet(), "categories")

    private val liveModelAdapter: JsonAdapter<SizeGuideParameter.LiveModelUIModel> =
            moshi.adapter(SizeGuideParameter.LiveModelUIModel::class.java, emptySet(), "liveModel")

    public override fun fromJson(reader: JsonReader): SizeGuideParameter {
        var productId: String? = null
        var brandId: String? = null
        var categories: List<Category>? = null
        var sizeScaleId: String? = null
        var liveModel: SizeGuideParameter.LiveModelUIModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails right here, while a missing key
                // is only caught after the loop. A repeated key overwrites the earlier value.
                0 -> productId = productIdAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("productId", "productId", reader)

                1 -> brandId = nullableStringAdapter.fromJson(reader)
                2 -> categories = categoriesAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("categories", "categories", reader)

                3 -> sizeScaleId = nullableStringAdapter.fromJson(reader)
                4 -> liveModel = liveModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"productId":"p1","categories":[],"x":1} yields null brandId, sizeScaleId
        // and liveModel, and "x" is skipped.
        return SizeGuideParameter(
            productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
            brandId = brandId,
            categories = categories ?: throw Util.missingProperty("categories", "categories",
                    reader),
            sizeScaleId = sizeScaleId,
            liveModel = liveModel)
    }

    public override fun toJson(writer: JsonWriter, value_: SizeGuideParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are written in declaration order. Whether the null-valued ones appear
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("productId")
        productIdAdapter.toJson(writer, value_.productId)
        writer.name("brandId")
        nullableStringAdapter.toJson(writer, value_.brandId)
        writer.name("categories")
        categoriesAdapter.toJson(writer, value_.categories)
        writer.name("sizeScaleId")
        nullableStringAdapter.toJson(writer, value_.sizeScaleId)
        writer.name("liveModel")
        liveModelAdapter.toJson(writer, value_.liveModel)
        writer.endObject()
    }

    /**
     * The capacity of 40 is the exact length of the result: 21 + 18 + 1.
     */
    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SizeGuideParameter").append(')')
    }
}
