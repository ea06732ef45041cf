/*
 * Maps one category entry between JSON and DiscoveryOmniBus.CategoryModule.Category, reading id,
 * title and category as strings and image through the ImageSet adapter. Every field is optional: a
 * missing key leaves that field null, and keys outside the four known names are skipped. Writing
 * emits all four names in fixed order even when values are null.
 */
package com.raldeno.appservice.discovery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DiscoveryOmniBus_CategoryModule_CategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DiscoveryOmniBus.CategoryModule.Category>() {

    /**
     * Index order here drives the when branches below: 0 id, 1 title, 2 category, 3 image.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "title",
            "category",
            "image")

    /**
     * One String adapter serves id, title and category, since all three share the type and carry
     * no qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val imageSetAdapter: JsonAdapter<ImageSet?> = moshi.adapter(ImageSet::class.java,
            emptySet(), "image")

    override fun toString(): String = buildString(62) {
            append("GeneratedJsonAdapter(").append("DiscoveryOmniBus.CategoryModule.Category")
            .append(')') }

    override fun fromJson(reader: JsonReader): DiscoveryOmniBus.CategoryModule.Category {
        var id: String? = null
        var title: String? = null
        var category: String? = null
        var image: ImageSet? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> category = stringAdapter.fromJson(reader)
                3 -> image = imageSetAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example {"id":"x","rank":2} gives id "x", skips rank, and leaves title, category and
        // image null.
        return DiscoveryOmniBus.CategoryModule.Category(
            id = id,
            title = title,
            category = category,
            image = image
        )
    }

    override fun toJson(writer: JsonWriter, value_: DiscoveryOmniBus.CategoryModule.Category?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("image")
        imageSetAdapter.toJson(writer, value_.image)
        writer.endObject()
    }
}
