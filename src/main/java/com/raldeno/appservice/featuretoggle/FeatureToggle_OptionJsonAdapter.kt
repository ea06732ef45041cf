/*
 * Converts FeatureToggle.Option to and from a JSON object with Moshi. optionKey and type are
 * required strings: an explicit null throws while keys are scanned, and a key that never appears
 * throws after the object closes. value goes through a separate nullable string adapter, so it may
 * be absent or null and ends up null either way.
 */
package com.raldeno.appservice.featuretoggle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FeatureToggle_OptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeatureToggle.Option>() {
    private val options: JsonReader.Options = JsonReader.Options.of("optionKey", "type", "value")

    /**
     * Shared by optionKey and type; the null checks in fromJson are what keep both non-null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
                emptySet(), "optionKey")

    /**
     * The same String lookup typed as nullable, so value can take a JSON null without a check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
                emptySet(), "value")

    @Suppress("UNCHECKED_CAST",
            "DEPRECATION")
    override fun fromJson(reader: JsonReader): FeatureToggle.Option {
        var optionKey: String? = null
        var type: String? = null
        var value: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Indices 0, 1 and 2 follow the order of names in the options table.
            when (reader.selectName(this.options)) {
                0 -> {
                    optionKey = stringAdapter.fromJson(reader)
                    if (optionKey == null) {
                        throw Util.unexpectedNull("optionKey", "optionKey", reader)
                    }
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                2 -> value = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"optionKey":"k","value":null} this check passes and the next one throws on the
        // missing type.
        if (optionKey == null) throw Util.missingProperty("optionKey", "optionKey", reader)
        if (type == null) throw Util.missingProperty("type", "type", reader)
        return FeatureToggle.Option(optionKey, type, value)
    }

    override fun toJson(writer: JsonWriter, value_: FeatureToggle.Option?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("optionKey")
        stringAdapter.toJson(writer, value_.optionKey)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("value")
        // value is named even when null; whether the null keeps its key depends on the writer's
        // null handling.
        nullableStringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type; 42 is only the starting buffer capacity.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("FeatureToggle.Option").append(')')
    }
}
