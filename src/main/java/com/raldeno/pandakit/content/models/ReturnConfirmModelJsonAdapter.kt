/*
 * Converts ReturnConfirmModel to and from JSON objects with Moshi. fromJson reads keys in any
 * order into six nullable locals and builds the model once the object closes. toJson writes all
 * six properties in a fixed order. The String, BWMedia and Item-list adapters are fetched from the
 * Moshi instance once, at construction, and both directions share them; the one String adapter
 * serves all four text properties.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ReturnConfirmModelJsonAdapter(moshi: Moshi) : JsonAdapter<ReturnConfirmModel>() {

    /**
     * Each name's position in this list is the index that fromJson's when matches on, so
     * reordering or inserting a name means renumbering those branches.
     */
    private val options = JsonReader.Options.of(
        "categories", "title", "cover", "items", "noticePre", "notice"
    )

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "categories")
    private val coverAdapter = moshi.adapter<BWMedia>(BWMedia::class.java, emptySet(), "cover")
    /**
     * Items are read through a List<ReturnConfirmModel.Item> type, so Moshi resolves an adapter
     * for the elements and each Item goes through it.
     */
    private val itemsAdapter = moshi.adapter<List<ReturnConfirmModel.Item>>(
        Types.newParameterizedType(List::class.java, ReturnConfirmModel.Item::class.java),
        emptySet(),
        "items"
    )

    override fun fromJson(reader: JsonReader): ReturnConfirmModel {
        var categories: String? = null
        var title: String? = null
        var cover: BWMedia? = null
        var items: List<ReturnConfirmModel.Item>? = null
        var noticePre: String? = null
        var notice: String? = null

        reader.beginObject()
        // A key missing from the input leaves its local null, and a key that appears twice keeps
        // the later value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> categories = stringAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> cover = coverAdapter.fromJson(reader)
                3 -> items = itemsAdapter.fromJson(reader)
                4 -> noticePre = stringAdapter.fromJson(reader)
                5 -> notice = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ReturnConfirmModel(
            categories = categories,
            title = title,
            cover = cover,
            items = items,
            noticePre = noticePre,
            notice = notice
        )
    }

    /**
     * Null properties are passed unchanged to the value adapters, and only a null model is
     * rejected, so callers that need null support must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ReturnConfirmModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("categories")
        stringAdapter.toJson(writer, value.categories)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("cover")
        coverAdapter.toJson(writer, value.cover)
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.name("noticePre")
        stringAdapter.toJson(writer, value.noticePre)
        writer.name("notice")
        stringAdapter.toJson(writer, value.notice)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ReturnConfirmModel" + ")"
    }
}
