/*
 * Reads and writes LiveModelUIModel as a flat JSON object of three required strings, using one
 * String delegate for every field. Values are collected in locals while the keys are scanned, and
 * the model is built only after endObject. So the order of keys in the input does not matter, and
 * unknown keys are skipped.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SizeGuideParameter_LiveModelUIModelJsonAdapter(moshi: Moshi) :
        JsonAdapter<SizeGuideParameter.LiveModelUIModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("coverUrl", "wearing",
            "measurements")

    /**
     * A single non-null String delegate is enough because coverUrl, wearing and measurements have
     * the same type and nullability.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "coverUrl")

    public override fun fromJson(reader: JsonReader): SizeGuideParameter.LiveModelUIModel {
        var coverUrl: String? = null
        var wearing: String? = null
        var measurements: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each field rejects an explicit null at once. For example, {"coverUrl":null}
                // throws before any later key is read.
                0 -> coverUrl = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("coverUrl", "coverUrl", reader)

                1 -> wearing = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("wearing", "wearing", reader)

                2 -> measurements = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("measurements", "measurements", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared is reported here instead. The checks run in the order
        // coverUrl, wearing, measurements, so the error names the first absent one.
        return SizeGuideParameter.LiveModelUIModel(
            coverUrl = coverUrl ?: throw Util.missingProperty("coverUrl", "coverUrl", reader),
            wearing = wearing ?: throw Util.missingProperty("wearing", "wearing", reader),
            measurements = measurements ?: throw Util.missingProperty("measurements", "measurements",
                    reader))
    }

    public override fun toJson(writer: JsonWriter, value_: SizeGuideParameter.LiveModelUIModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coverUrl")
        stringAdapter.toJson(writer, value_.coverUrl)
        writer.name("wearing")
        stringAdapter.toJson(writer, value_.wearing)
        writer.name("measurements")
        stringAdapter.toJson(writer, value_.measurements)
        writer.endObject()
    }

    /**
     * 57 is the exact length of the returned text: 21 + 35 + 1.
     */
    public override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("SizeGuideParameter.LiveModelUIModel").append(')')
    }
}
