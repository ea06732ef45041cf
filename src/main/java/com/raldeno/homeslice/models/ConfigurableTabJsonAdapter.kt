/*
 * Converts a ConfigurableTab to and from a JSON object with the keys "title" and "items", handing
 * each value to a Moshi adapter for its type. fromJson reads the keys in any order and builds the
 * tab once the object ends, while toJson always writes both keys in a fixed order.
 */
package com.raldeno.homeslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ConfigurableTabJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigurableTab>() {

    override fun toString(): String = "GeneratedJsonAdapter(ConfigurableTab)"

    /**
     * The key order here sets the indexes that selectName returns: 0 for title and 1 for items.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "items")

    private val titleAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val itemsAdapter: JsonAdapter<List<CellItem>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CellItem::class.java),
            emptySet(),
            "items"
        )

    override fun fromJson(reader: JsonReader): ConfigurableTab {
        reader.beginObject()

        var title: String? = null
        var items: List<CellItem>? = null

        // A missing key leaves its field null, and if a key repeats, the last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = titleAdapter.fromJson(reader)
                1 -> items = itemsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped together with their whole value, so extra fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ConfigurableTab(
            title = title,
            items = items
        )
    }

    override fun toJson(writer: JsonWriter, value_: ConfigurableTab?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)

        writer.endObject()
    }
}
