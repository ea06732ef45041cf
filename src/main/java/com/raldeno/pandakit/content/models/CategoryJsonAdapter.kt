/*
 * Converts Category objects to and from JSON objects with four optional properties. Title,
 * coverUrl and deepLink share one string adapter, and media has its own. Reading matches names
 * through a prebuilt option table and skips unknown names, so any subset of the properties, even
 * an empty object, yields a Category whose missing fields are null. Writing emits the four names
 * in a fixed order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Category>() {

    /**
     * The positions here match the case numbers in fromJson, so changing the order would misroute
     * values.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "title", "media", "coverUrl", "deepLink",
    )

    /**
     * A single adapter serves title, coverUrl and deepLink even though it is labeled with title.
     */
    val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")
    val mediaAdapter: JsonAdapter<Media?> =
        moshi.adapter(Media::class.java, emptySet(), "media")

    override fun fromJson(reader: JsonReader): Category {
        reader.beginObject()
        var title: String? = null
        var media: Media? = null
        var coverUrl: String? = null
        var deepLink: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A later duplicate of a name replaces the earlier value.
                0 -> title = stringAdapter.fromJson(reader)
                1 -> media = mediaAdapter.fromJson(reader)
                2 -> coverUrl = stringAdapter.fromJson(reader)
                3 -> deepLink = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Category(
            title = title,
            media = media,
            coverUrl = coverUrl,
            deepLink = deepLink,
        )
    }

    /**
     * A null Category is rejected, so callers that write nullable values need the nullSafe
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value: Category?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("media")
        mediaAdapter.toJson(writer, value.media)
        writer.name("coverUrl")
        stringAdapter.toJson(writer, value.coverUrl)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value.deepLink)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"Category"})"
    }
}
