/*
 * Converts SearchData.Banner to and from JSON with six optional fields. Reading matches each name
 * against a prebuilt options table. It sends string values to one shared adapter and media to a
 * BWMedia adapter, and skips unknown names. Any field that is absent stays null, so reading never
 * throws for a missing field. Writing always emits all six names in a fixed order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SearchData_BannerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchData.Banner>() {
    /**
     * selectName returns each name's position in this list, from 0 for "title" to 5 for
     * "deepLink". The when branches depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
                                                                    "subTitle",
                                                                    "titleColor",
                                                                    "media",
                                                                    "gradientColor",
                                                                    "deepLink")
    /**
     * One String adapter serves all five string fields. The "title" argument only labels this
     * adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * How media objects are decoded depends on the adapter the supplied Moshi gives for BWMedia.
     */
    private val mediaAdapter: JsonAdapter<BWMedia> = moshi.adapter(BWMedia::class.java, emptySet(), "media")

    override fun fromJson(reader: JsonReader): SearchData.Banner {
        reader.beginObject()
        var title: String? = null
        var subTitle: String? = null
        var titleColor: String? = null
        var media: BWMedia? = null
        var gradientColor: String? = null
        var deepLink: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // name, whatever shape the value has.
                    reader.skipValue()
                }
                // These assignments have no null check, so nulls are passed straight into the
                // model. If a name repeats, the last occurrence wins.
                0 -> title = stringAdapter.fromJson(reader)
                1 -> subTitle = stringAdapter.fromJson(reader)
                2 -> titleColor = stringAdapter.fromJson(reader)
                3 -> media = mediaAdapter.fromJson(reader)
                4 -> gradientColor = stringAdapter.fromJson(reader)
                5 -> deepLink = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Every field is nullable, so an empty object {} yields a Banner with all six fields null.
        return SearchData.Banner(title = title,
                                 subTitle = subTitle,
                                 titleColor = titleColor,
                                 media = media,
                                 gradientColor = gradientColor,
                                 deepLink = deepLink)
    }

    override fun toJson(writer: JsonWriter, value: SearchData.Banner?) {
        if (value == null) {
            // Null banners are rejected here, so nullable output needs the nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("subTitle")
        stringAdapter.toJson(writer, value.subTitle)
        writer.name("titleColor")
        stringAdapter.toJson(writer, value.titleColor)
        writer.name("media")
        mediaAdapter.toJson(writer, value.media)
        writer.name("gradientColor")
        stringAdapter.toJson(writer, value.gradientColor)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value.deepLink)
        writer.endObject()
    }

    /**
     * The StringBuilder is sized up front to fit the fixed label text.
     */
    override fun toString(): String = StringBuilder(39).apply {
        append("GeneratedJsonAdapter(").append("SearchData.Banner")
        append(')')
    }.toString()
}
