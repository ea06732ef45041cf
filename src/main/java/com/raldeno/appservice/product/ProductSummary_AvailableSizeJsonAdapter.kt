/*
 * Converts ProductSummary.AvailableSize to and from a JSON object with a required non-null scaleId
 * and an optional size, skipping unknown keys on read.
 */
package com.raldeno.appservice.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductSummary_AvailableSizeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductSummary.AvailableSize>() {
    private val options: JsonReader.Options = JsonReader.Options.of("scaleId", "size")

    private val scaleIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "scaleId")

    private val sizeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "size")

    override fun toString(): String = "GeneratedJsonAdapter(ProductSummary.AvailableSize)"

    override fun fromJson(reader: JsonReader): ProductSummary.AvailableSize {
        var scaleId: String? = null
        var size: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for scaleId fails here at once with unexpectedNull. A missing key is
                // caught after the loop with missingProperty, so both cases end in an error and
                // scaleId is never null in the result.
                0 -> scaleId = scaleIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scaleId", "scaleId",
                    reader)
                1 -> size = sizeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ProductSummary.AvailableSize(
            scaleId = scaleId ?: throw Util.missingProperty("scaleId", "scaleId", reader),
            size = size
        )
    }

    /**
     * Writes scaleId and then size. A null AvailableSize is rejected rather than written as JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value: ProductSummary.AvailableSize?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scaleId")
        scaleIdAdapter.toJson(writer, value.scaleId)
        writer.name("size")
        sizeAdapter.toJson(writer, value.size)
        writer.endObject()
    }
}
