/*
 * Converts VariantInfo to and from a JSON object keyed "sizeID" and "storeID", handing each value
 * to its own Moshi adapter. fromJson accepts the keys in any order and skips unknown ones. The
 * size id must be present and non-null, while the store id may be absent or null. toJson writes
 * both keys every time, even when the store id is null.
 */
package com.raldeno.productslice.analytics

import com.raldeno.productslice.analytics.ProductDetailFragmentAspect.VariantInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ProductDetailFragmentAspect_VariantInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VariantInfo>() {
    /**
     * Key order fixes what selectName returns: 0 for "sizeID", 1 for "storeID", and -1 for any
     * other key.
     */
    val propertyOptions: JsonReader.Options = JsonReader.Options.of(
        "sizeID",
        "storeID"
    )

    val sizeIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "sizeId")

    /**
     * The boxed Int type lets a JSON null become a null store id instead of failing.
     */
    val storeIdAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "storeId")

    override fun fromJson(reader: JsonReader): VariantInfo {
        reader.beginObject()

        var sizeId: String? = null
        var storeId: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(propertyOptions)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for "sizeID" throws here; if the key repeats, the last
                // value wins.
                0 -> sizeId = sizeIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "sizeId", "sizeID", reader
                )

                1 -> storeId = storeIdAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing "sizeID" key throws at this point, while a missing "storeID" simply leaves
        // storeId null.
        return VariantInfo(
            sizeId = sizeId ?: throw Util.missingProperty("sizeId", "sizeID", reader),
            storeId = storeId
        )
    }

    override fun toJson(writer: JsonWriter, value_: VariantInfo?) {
        // The adapter is not null-safe on its own, so a null value is rejected before any JSON is
        // written.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("sizeID")
        sizeIdAdapter.toJson(writer, value_.sizeId)

        writer.name("storeID")
        storeIdAdapter.toJson(writer, value_.storeId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ProductDetailFragmentAspect.VariantInfo)"
    }
}
