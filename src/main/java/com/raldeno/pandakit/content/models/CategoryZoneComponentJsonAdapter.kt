/*
 * Converts CategoryZoneComponent to and from a JSON object with adapters taken once from the given
 * Moshi. fromJson maps each known name through options to an index and hands its value to the
 * String, Banner-list or Category-list adapter, then builds the component. toJson writes the four
 * fields back in a fixed order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Hand-written adapter; update it whenever CategoryZoneComponent changes.
 */
class CategoryZoneComponentJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryZoneComponent>() {
    /**
     * Indices follow this order (id 0, title 1, banners 2, categories 3) and must match the when
     * branches in fromJson.
     */
    private val options = JsonReader.Options.of(
        "id", "title", "banners", "categories"
    )

    /**
     * One String adapter reads and writes both id and title.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )

    private val listOfBannerNullableAdapter: JsonAdapter<List<Banner>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Banner::class.java),
        emptySet(), "banners")

    private val listOfCategoryNullableAdapter: JsonAdapter<List<Category>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Category::class.java),
            emptySet(), "categories")


    override fun toString(): String {
        return "GeneratedJsonAdapter(CategoryZoneComponent)"
    }

    override fun fromJson(reader: JsonReader): CategoryZoneComponent {
        var id: String? = null
        var title: String? = null
        var banners: List<Banner>? = null
        var categories: List<Category>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys absent from the input leave their field null, and a repeated key keeps its last
            // value: {"title":"A","x":1,"title":"B"} yields title B and skips x.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> banners = listOfBannerNullableAdapter.fromJson(reader)
                3 -> categories = listOfCategoryNullableAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so the name is skipped before
                    // its value, and unknown keys are ignored rather than failing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CategoryZoneComponent(
            id = id,
            title = title,
            banners = banners,
            categories = categories,
        )
    }

    /**
     * A null component throws, so callers that may hold null need the adapter's nullSafe()
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: CategoryZoneComponent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("banners")
        listOfBannerNullableAdapter.toJson(writer, value_.banners)
        writer.name("categories")
        listOfCategoryNullableAdapter.toJson(writer, value_.categories)
        writer.endObject()
    }
}
