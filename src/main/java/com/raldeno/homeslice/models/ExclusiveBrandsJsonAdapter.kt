/*
 * Reads and writes ExclusiveBrands with Moshi, handing the title to a String adapter and the items
 * to a List<CellItem> adapter taken from the same Moshi instance. Reading skips unknown keys and
 * tolerates missing ones, while writing emits both keys in a fixed order.
 */
package com.raldeno.homeslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** @see [com.raldeno.homeslice.models.ExclusiveBrands] */
class ExclusiveBrandsJsonAdapter(moshi: Moshi) : JsonAdapter<ExclusiveBrands>() {
    /**
     * Key order matters here: selectName returns 0 for title and 1 for items, which the when
     * branches in fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "items")
    private val titleAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "title"
        )
    private val itemsAdapter: JsonAdapter<List<CellItem>?> =
        moshi.adapter<List<CellItem>?>(
            Types.newParameterizedType(
                List::class.java,
                CellItem::class.java
            ), emptySet(), "items"
        )

    override fun fromJson(reader: JsonReader): ExclusiveBrands {
        var title: String? = null
        var items: List<CellItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = titleAdapter.fromJson(reader)
                1 -> items = itemsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well leaves the reader at the next name, so the loop
                    // can continue.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the JSON leaves its field null, so an empty object yields
        // ExclusiveBrands(null, null).
        return ExclusiveBrands(title = title, items = items)
    }

    override fun toJson(writer: JsonWriter, value: ExclusiveBrands?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)

        writer.endObject()
    }

    override fun toString(): String {
        // The initial capacity of 37 matches the length of the text
        // GeneratedJsonAdapter(ExclusiveBrands).
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("ExclusiveBrands")
                .append(')')
        }
    }
}
