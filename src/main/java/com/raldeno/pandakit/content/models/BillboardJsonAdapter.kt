/*
 * Reads and writes Billboard as a JSON object with Moshi. The constructor resolves a string
 * adapter, shared by title and type, and a list adapter for categories. fromJson fills locals key
 * by key and constructs the Billboard once the object closes. toJson emits title, type and
 * categories in that fixed order. Absent keys and JSON nulls both end up as null fields.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BillboardJsonAdapter(moshi: Moshi) : JsonAdapter<Billboard>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "type", "categories")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * newParameterizedType builds the List<BillBoardCategory> type, so Moshi supplies a list
     * adapter that hands each element to its BillBoardCategory adapter.
     */
    private val categoriesAdapter: JsonAdapter<List<BillBoardCategory>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            BillBoardCategory::class.java
        ),
        emptySet(),
        "categories"
    )

    override fun fromJson(reader: JsonReader): Billboard {
        var title: String? = null
        var type: String? = null
        var categories: List<BillBoardCategory>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val i = reader.selectName(options)
            // A key outside options gives -1; skipping both the name and the value keeps the
            // reader on the object's next key.
            if (i == -1) {
                reader.skipName()
                reader.skipValue()
                continue
            }
            if (i == 0) {
                title = stringAdapter.fromJson(reader)
            } else if (i == 1) {
                type = stringAdapter.fromJson(reader)
            } else if (i == 2) {
                categories = categoriesAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Billboard(title, type, categories)
    }

    override fun toJson(writer: JsonWriter, value_: Billboard?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("categories")
        categoriesAdapter.toJson(writer, value_.categories)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(31).append("GeneratedJsonAdapter(").append("Billboard")
            .append(')').toString()
    }
}
