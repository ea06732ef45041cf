/*
 * Moshi JSON adapter for TrackingExceptionResponse. It reads an object field by field, matching
 * each key against a fixed option list, and writes both fields back in a fixed order. A key
 * missing from the input leaves its field null.
 */
package com.raldeno.analyticssdk

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TrackingExceptionResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TrackingExceptionResponse>() {

    /**
     * Each key's position in this list is what selectName returns below: 0 for error, 1 for reason
     * and -1 for any other key.
     */
    private val options: Options = Options.of("error", "reason")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "error")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "reason")

    override fun fromJson(reader: JsonReader): TrackingExceptionResponse {

        reader.beginObject()

        var error: Boolean? = null
        var reason: String? = null

        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> error = booleanAdapter.fromJson(reader)
                1 -> reason = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields in the
                    // body do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return TrackingExceptionResponse(error, reason)
    }

    override fun toJson(writer: JsonWriter, value: TrackingExceptionResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both names are always written, in the order error then reason, whatever their values.
        writer.beginObject()

        writer.name("error")
        booleanAdapter.toJson(writer, value.error)
        writer.name("reason")
        stringAdapter.toJson(writer, value.reason)

        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("TrackingExceptionResponse").append(')')
    }
}
