/*
 * Reads and writes PidRequest as an empty JSON object, because the class has no properties.
 */
package com.raldeno.appservice.pid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PidRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PidRequest>() {
    /**
     * With no names, selectName always returns -1, so every input key is skipped and the result is
     * always a fresh PidRequest.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): PidRequest {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PidRequest()
    }

    override fun toJson(writer: JsonWriter, value: PidRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Writes exactly {} for any non-null value, and a null value throws before anything is
        // written.
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(32).append("GeneratedJsonAdapter(").append("PidRequest").append(')').toString()
}
