/*
 * Reads and writes BWBoolean as a JSON object with a single value key and skips any other keys.
 * Unlike the asset adapter, it never fails when the value is missing or null; both cases give
 * BWBoolean(null).
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BWBooleanJsonAdapter(moshi: Moshi) : JsonAdapter<BWBoolean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")
    /**
     * javaObjectType asks for the boxed Boolean type, so the adapter is looked up for a type that
     * can be null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "value")

    override fun fromJson(reader: JsonReader): BWBoolean {
        var valueInternal: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The result is not null-checked, so a JSON null and an absent key both leave the
                // value null.
                0 -> valueInternal = booleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return BWBoolean(valueInternal)
    }

    override fun toJson(writer: JsonWriter, value_: BWBoolean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        booleanAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    /**
     * The capacity of 31 equals the length of GeneratedJsonAdapter(BWBoolean): 21 + 9 + 1.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("BWBoolean").append(')')
    }
}
