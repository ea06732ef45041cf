/*
 * Converts ShopByCategoriesComponent to and from a JSON object with the keys title, cells and
 * deepLink. fromJson walks the object once, matches each key against options and passes its value
 * to one of two delegate adapters taken from the Moshi instance at construction. toJson writes the
 * same three keys, in a fixed order, through those same delegates.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ShopByCategoriesComponentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShopByCategoriesComponent>() {
    /**
     * selectName returns a key's position in this list, so reordering it means changing the when
     * branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("title",
            "cells",
            "deepLink")
    /**
     * Serves both title and deepLink, even though its lookup is labelled "title".
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "title")

    /**
     * How each Category element is parsed is left to the adapter Moshi supplies for Category.
     */
    private val cellsAdapter: JsonAdapter<List<Category>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Category::class.java), emptySet(),
            "cells")

    /**
     * Capacity 47 is the exact length: 21 characters for "GeneratedJsonAdapter(", 25 for the class
     * name and 1 for ')'.
     */
    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ShopByCategoriesComponent").append(')')
    }

    public override fun fromJson(reader: JsonReader): ShopByCategoriesComponent {
        var title: String? = null
        var cells: List<Category>? = null
        var deepLink: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key (-1) has its name and value skipped, so extra fields are ignored. A
            // repeated key overwrites the earlier value, and an absent key leaves its field null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> title = stringAdapter.fromJson(reader)
                1 -> cells = cellsAdapter.fromJson(reader)
                2 -> deepLink = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ShopByCategoriesComponent(
            title = title,
            cells = cells,
            deepLink = deepLink
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ShopByCategoriesComponent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in this order whatever order they were read in; whether a key with a
        // null value appears depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("cells")
        cellsAdapter.toJson(writer, value_.cells)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value_.deepLink)
        writer.endObject()
    }
}
