/*
 * Maps restriction objects, each a type plus a loosely typed value, between JSON and Kotlin with
 * Moshi. Neither key is required, so an empty object yields a Restriction with both fields null,
 * and unknown keys are skipped.
 */
package com.raldeno.appservice.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class Feedback_RestrictionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Feedback.Restriction>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "value")

    private val typeAdapter: JsonAdapter<Feedback.Restriction.Type> =
            moshi.adapter<Feedback.Restriction.Type>(Feedback.Restriction.Type::class.java,
            emptySet(), "type")

    /**
     * value can be any JSON shape: Moshi's Any adapter returns maps, lists, strings, booleans, or
     * Double for numbers, so callers must cast it to the type the restriction expects.
     */
    private val valueAdapter: JsonAdapter<Any> = moshi.adapter<Any>(Any::class.java, emptySet(),
            "value")

    override fun fromJson(reader: JsonReader): Feedback.Restriction {
        var type: Feedback.Restriction.Type? = null
        var value: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = typeAdapter.fromJson(reader)

                1 -> value = valueAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, hence skipName before skipValue.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Feedback.Restriction(
                type = type,
                value = value
        )
    }

    override fun toJson(writer: JsonWriter, value: Feedback.Restriction?) {
        if (value == null) {
            // Rejects null; a nullable restriction needs this adapter wrapped with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("value")
        // The Any adapter picks how to write the value from its runtime type.
        valueAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("Feedback.Restriction").append(')')
    }
}
