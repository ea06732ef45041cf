/*
 * Converts USPUiState to and from a JSON object with the keys title and items, handing the item
 * list to the adapter Moshi supplies for List<ItemUiState>. fromJson reads the object in one pass
 * and keeps the last value seen for each known key. It builds the state only after the object
 * closes, so both keys must appear with non-null values. toJson writes both keys in a fixed order.
 */
package com.raldeno.pandakit.usp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class USPUiStateJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<USPUiState>() {
    /**
     * The index order here sets the when branches below: 0 is title, 1 is items and -1 is any
     * other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "items")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val itemsAdapter: JsonAdapter<List<USPUiState.ItemUiState>> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java,
            USPUiState.ItemUiState::class.java
        ),
            emptySet(),
            "items")

    override fun fromJson(reader: JsonReader): USPUiState {
        reader.beginObject()

        var title: String? = null
        var items: List<USPUiState.ItemUiState>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    // An explicit JSON null for title fails at once, before any later keys are
                    // read.
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                1 -> {
                    items = itemsAdapter.fromJson(reader)
                    if (items == null) {
                        throw Util.unexpectedNull("items", "items", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A null here means the key never appeared, which is reported as a missing property rather
        // than an unexpected null.
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        if (items == null) {
            throw Util.missingProperty("items", "items", reader)
        }
        return USPUiState(title, items)
    }

    override fun toJson(writer: JsonWriter, value_: USPUiState?) {
        // A null state cannot be written directly; callers who need null output must use the
        // nullSafe wrapper that the message names.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("USPUiState").append(')')
    }
}
