/*
 * Converts ProductListingTrackingData.AppsFlyerListing to and from a two-key JSON object, mapping
 * "af_content_id" to id and "af_content_type" to type.
 */
package com.raldeno.listingslice.plp.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ProductListingTrackingData_AppsFlyerListingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductListingTrackingData.AppsFlyerListing>() {
    /**
     * fromJson branches on these positions: 0 for id, 1 for type.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("af_content_id",
            "af_content_type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(").append("ProductListingTrackingData.AppsFlyerListing")
                .append(')') }

    /**
     * Keys may arrive in any order. Unknown keys are skipped together with their values, and an
     * absent key leaves its field null.
     */
    override fun fromJson(reader: JsonReader): ProductListingTrackingData.AppsFlyerListing {
        reader.beginObject()

        var id: String? = null
        var type: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader)
                1 -> type = stringAdapter.fromJson(reader)
            }
        }

        reader.endObject()


        return ProductListingTrackingData.AppsFlyerListing(
            id = id,
            type = type
        )
    }

    /**
     * Always writes both keys in this order; a null value_ throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ProductListingTrackingData.AppsFlyerListing?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("af_content_id")
            stringAdapter.toJson(writer, value_.id)
            writer.name("af_content_type")
            stringAdapter.toJson(writer, value_.type)
            writer.endObject()
        }
    }
}
