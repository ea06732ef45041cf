/*
 * Converts PidRequest.DefaultPidForm to and from a JSON object with one required string key, id.
 * fromJson skips every other key and builds the form only after the object closes, and toJson
 * writes the single key back.
 */
package com.raldeno.appservice.pid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * PidRequest.DefaultPidForm is internal, so this adapter is also internal.
 */
internal class PidRequest_DefaultPidFormJsonAdapter(moshi: Moshi) : JsonAdapter<PidRequest.DefaultPidForm>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "id")

    override fun fromJson(reader: JsonReader): PidRequest.DefaultPidForm {
        var id: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id throws unexpectedNull here, while a missing id throws
                // missingProperty at construction, so {"id":null} and {"other":1} fail
                // differently.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If id appears more than once, the last value read is the one used.
        return PidRequest.DefaultPidForm(
                id = id
                        ?: throw Util.missingProperty("id", "id", reader))
    }

    override fun toJson(writer: JsonWriter, value: PidRequest.DefaultPidForm?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    /**
     * Capacity 47 is 21 + 25 + 1, the exact length of the returned label.
     */
    override fun toString(): String = StringBuilder(47).append("GeneratedJsonAdapter(").append("PidRequest.DefaultPidForm").append(')').toString()
}
