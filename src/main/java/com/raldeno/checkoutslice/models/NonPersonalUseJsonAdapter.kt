/*
 * Converts NonPersonalUse to and from a JSON object with the keys title and content. Each nested
 * object is passed to an adapter obtained from the supplied Moshi instance. When reading, each
 * name is matched by its index in the options list, so that list and the when branches in fromJson
 * must stay in the same order.
 */
package com.raldeno.checkoutslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NonPersonalUseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NonPersonalUse>() {
    /**
     * Index 0 is title and index 1 is content, and these match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
        "content")

    private val titleAdapter: JsonAdapter<NonPersonalUse.Title?> =
        moshi.adapter(NonPersonalUse.Title::class.java, emptySet(), "title")

    private val contentAdapter: JsonAdapter<NonPersonalUse.Content?> =
        moshi.adapter(NonPersonalUse.Content::class.java, emptySet(), "content")

    override fun fromJson(reader: JsonReader): NonPersonalUse {
        var title: NonPersonalUse.Title? = null
        var content: NonPersonalUse.Content? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value replaces the earlier one. If a key is
                // absent, that field stays null.
                0 -> title = titleAdapter.fromJson(reader)
                1 -> content = contentAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NonPersonalUse(
            title = title,
            content = content
        )
    }

    /**
     * A null value throws instead of being written as JSON null. Both keys are always written,
     * whatever their values.
     */
    override fun toJson(writer: JsonWriter, value_: NonPersonalUse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    /**
     * The capacity 36 equals 21 characters for the prefix plus 14 for the type name plus 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("NonPersonalUse").append(')')
    }
}
