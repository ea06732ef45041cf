/*
 * Reads and writes CouponTag as a JSON object with a single tag key, using a nullable String
 * adapter taken from Moshi. When reading, unknown keys are skipped, and a missing tag or a null
 * tag both give a CouponTag whose tag is null.
 */
package com.raldeno.accountslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@OptIn(ExperimentalStdlibApi::class)
class CouponTagJsonAdapter(moshi: Moshi) : JsonAdapter<CouponTag>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tag")

    private val tagAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "tag")

    /**
     * 31 is the exact length: 21 characters for the prefix, 9 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("CouponTag").append(')')
    }

    override fun fromJson(reader: JsonReader): CouponTag {
        var tag: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the tag key appears more than once, the last value wins.
                0 -> tag = tagAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CouponTag(
            tag = tag
        )
    }

    /**
     * Passing a null CouponTag throws instead of writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: CouponTag?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        tagAdapter.toJson(writer, value.tag)
        writer.endObject()
    }
}
