/*
 * Converts BagItemList.OOSDetail to and from JSON with Moshi, using the keys productId, storeID,
 * sizeID and oosType. A single String adapter reads and writes all four fields. fromJson scans the
 * keys once, and any field whose key is absent keeps its null default. toJson writes all four keys
 * in a fixed order, passing null values to the string adapter.
 */
package com.raldeno.bagslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class BagItemList_OOSDetailJsonAdapter(moshi: Moshi) : JsonAdapter<BagItemList.OOSDetail>() {
    /**
     * Each index maps to a when branch: 0 productId, 1 storeID, 2 sizeID, 3 oosType. The list
     * order must not change without changing those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId", "storeID", "sizeID", "oosType")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "productId")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("BagItemList.OOSDetail").append(')')
    }

    override fun fromJson(reader: JsonReader): BagItemList.OOSDetail {
        var productId: String? = null
        var storeId: String? = null
        var sizeId: String? = null
        var oosType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys are matched case-sensitively against options, so "storeId" would count as
            // unknown and be skipped.
            when (reader.selectName(options)) {
                0 -> productId = stringAdapter.fromJson(reader)
                1 -> storeId = stringAdapter.fromJson(reader)
                2 -> sizeId = stringAdapter.fromJson(reader)
                3 -> oosType = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BagItemList.OOSDetail(
                productId = productId,
                storeId = storeId,
                sizeId = sizeId,
                oosType = oosType
        )
    }

    override fun toJson(writer: JsonWriter, value: BagItemList.OOSDetail?) {
        // A null detail throws here. To write null, callers need to wrap the adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        // The camel-case property storeId is written under the "storeID" key, matching the key
        // that fromJson reads.
        writer.name("storeID")
        stringAdapter.toJson(writer, value.storeId)
        writer.name("sizeID")
        stringAdapter.toJson(writer, value.sizeId)
        writer.name("oosType")
        stringAdapter.toJson(writer, value.oosType)
        writer.endObject()
    }
}
