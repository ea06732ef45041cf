/*
 * Converts NonPersonalUse.Content to and from a JSON object with a single text key, using Moshi's
 * String adapter for the value. Reading skips any unknown keys and leaves text null when the key
 * is absent. Writing always emits the text key.
 */
package com.raldeno.checkoutslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NonPersonalUse_ContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NonPersonalUse.Content>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text")

    private val textAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "text")

    override fun fromJson(reader: JsonReader): NonPersonalUse.Content {
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For {"text":"a","text":"b"}, the last value, b, is kept.
                0 -> text = textAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NonPersonalUse.Content(
            text = text
        )
    }

    /**
     * Throws for a null value; callers that need nullable output wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: NonPersonalUse.Content?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        textAdapter.toJson(writer, value_.text)
        writer.endObject()
    }

    /**
     * The capacity 44 equals 21 characters for the prefix plus 22 for NonPersonalUse.Content plus
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("NonPersonalUse.Content").append(')')
    }
}
