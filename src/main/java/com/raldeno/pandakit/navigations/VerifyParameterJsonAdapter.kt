/*
 * Reads and writes VerifyParameter as a JSON object holding one key, mode, whose value is
 * converted by Moshi's adapter for the Mode enum. Other keys are skipped when reading.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [VerifyParameter].
 */
@Suppress("DEPRECATION")
class VerifyParameterJsonAdapter constructor(moshi: Moshi) : JsonAdapter<VerifyParameter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mode")
    private val modeAdapter: JsonAdapter<VerifyParameter.Mode> =
        moshi.adapter(VerifyParameter.Mode::class.java, emptySet(), "mode")

    override fun fromJson(reader: JsonReader): VerifyParameter {
        var mode: VerifyParameter.Mode? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for mode fails here, while a missing mode is reported only
                // after the whole object is read.
                0 -> mode = modeAdapter.fromJson(reader)
                       ?: throw Util.unexpectedNull("mode", "mode", reader)
            }
        }
        reader.endObject()
        return VerifyParameter(
            mode = mode ?: throw Util.missingProperty("mode", "mode", reader)
        )
    }

    /**
     * A null value is rejected instead of being written as JSON null; callers that need nulls must
     * wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: VerifyParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mode")
        modeAdapter.toJson(writer, value_.mode)
        writer.endObject()
    }

    /**
     * 37 is the exact length of GeneratedJsonAdapter(VerifyParameter).
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("VerifyParameter").append(')')
    }
}
