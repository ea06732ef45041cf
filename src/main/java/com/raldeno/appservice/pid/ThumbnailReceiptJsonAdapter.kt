/*
 * Converts a ThumbnailReceipt to and from a JSON object with Moshi's streaming reader and writer.
 * fromJson matches each name against the options table and reads both values through one shared
 * String adapter. It skips names it does not know and then builds the receipt, leaving absent
 * fields null. toJson writes contentType and then thumbnailBase64.
 */
package com.raldeno.appservice.pid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ThumbnailReceiptJsonAdapter(moshi: Moshi) : JsonAdapter<ThumbnailReceipt>() {
    /**
     * The index of each name here must match the when branches in fromJson: 0 is contentType and 1
     * is thumbnailBase64.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentType",
            "thumbnailBase64")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "contentType")

    /**
     * The capacity of 38 is the exact output length: 21 for the prefix, 16 for the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ThumbnailReceipt").append(')')
    }

    override fun fromJson(reader: JsonReader): ThumbnailReceipt {
        reader.beginObject()
        var contentType: String? = null
        var thumbnailBase64: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a name appears twice, the later value overwrites the earlier one.
                0 -> contentType = stringAdapter.fromJson(reader)
                1 -> thumbnailBase64 = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped along with the name so the reader lands on the next
                    // name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ThumbnailReceipt(
                contentType = contentType,
                thumbnailBase64 = thumbnailBase64
                )
    }

    override fun toJson(writer: JsonWriter, value_: ThumbnailReceipt?) {
        if (value_ == null) {
            // A null receipt is rejected here, so callers that may pass null must use the nullSafe
            // wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentType")
        stringAdapter.toJson(writer, value_.contentType)
        writer.name("thumbnailBase64")
        stringAdapter.toJson(writer, value_.thumbnailBase64)
        writer.endObject()
    }
}
