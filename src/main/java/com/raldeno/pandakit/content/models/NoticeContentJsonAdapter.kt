/*
 * Reads and writes NoticeContent as a JSON object with two keys, each handled by its own delegate
 * adapter built once from the given Moshi. Reading loops over the object's names, stores each
 * known value in a local, skips anything else, and builds the result after the closing brace.
 * Writing emits both keys in a fixed order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class NoticeContentJsonAdapter(moshi: Moshi) : JsonAdapter<NoticeContent>() {
    /**
     * The index of each name here is the value selectName returns, so the branches 0 and 1 in
     * fromJson depend on this order.
     */
    private val options =
        JsonReader.Options.of("noticeContent", "displayOptions")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "noticeContent")

    /**
     * A parameterized Map<String, Any> type is needed so the map's value type is kept; a raw Map
     * class would lose it.
     */
    private val displayOptionsAdapter = moshi.adapter<Map<String, Any>?>(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Any::class.java
        ), emptySet(), "displayOptions"
    )

    override fun fromJson(reader: JsonReader): NoticeContent {
        var noticeContent: String? = null
        var displayOptions: Map<String, Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options, and that branch drops both the name
            // and its whole value, including nested objects.
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one.
                0 -> noticeContent = stringAdapter.fromJson(reader)
                1 -> displayOptions = displayOptionsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared stay null, so an empty object {} gives NoticeContent(null,
        // null).
        return NoticeContent(
            noticeContent = noticeContent,
            displayOptions = displayOptions
        )
    }

    override fun toJson(writer: JsonWriter, value_: NoticeContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both names are always written, even when the value is null, so the output always has the
        // same two keys.
        writer.name("noticeContent")
        stringAdapter.toJson(writer, value_.noticeContent)
        writer.name("displayOptions")
        displayOptionsAdapter.toJson(writer, value_.displayOptions)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 35 is the exact length: 21 for "GeneratedJsonAdapter(", 13 for
        // "NoticeContent", 1 for ")".
        return StringBuilder(35).append("GeneratedJsonAdapter(").append("NoticeContent")
            .append(')').toString()
    }
}
