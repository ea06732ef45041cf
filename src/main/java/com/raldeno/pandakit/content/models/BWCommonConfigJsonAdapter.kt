/*
 * Reads and writes BWCommonConfig as a JSON object with the keys key and value, using one String
 * adapter for both. The constructor has no defaults, so a missing key just leaves its property
 * null and the object is built directly, with no mask and no reflection.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BWCommonConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BWCommonConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "key")

    override fun fromJson(reader: JsonReader): BWCommonConfig {
        var key: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one; for example,
            // {"key":"a","key":"b"} yields key b.
            when (reader.selectName(options)) {
                0 -> {
                    key = stringAdapter.fromJson(reader)
                }
                1 -> {
                    value = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Any name other than key or value is dropped together with its whole value,
                    // including nested objects.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BWCommonConfig(key, value)
    }

    override fun toJson(writer: JsonWriter, value_: BWCommonConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"BWCommonConfig"})"
}
