/*
 * Converts Recommendation to and from a flat JSON object whose six keys match the property names.
 * fromJson starts every field as null, fills whichever keys appear in any order, and skips unknown
 * names together with their values, so absent or extra keys never fail the read. toJson writes all
 * six names in declaration order, sending strings through one shared String adapter and media
 * through Moshi's Media adapter.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class RecommendationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Recommendation>() {
    /**
     * selectName returns a name's position in this list, so the numbered branches in fromJson must
     * follow this exact order; for example "media" is 4 and "deepLink" is 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "titleColor",
            "subTitle", "subTitleColor", "media", "deepLink")

    /**
     * This single String adapter reads and writes all five string fields, not only title; "title"
     * is just the field name handed to Moshi.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    private val mediaAdapter: JsonAdapter<Media?> = moshi.adapter(Media::class.java, emptySet(), "media")

    override fun toString(): String = "GeneratedJsonAdapter(${"Recommendation"})"

    override fun fromJson(reader: JsonReader): Recommendation {
        var title: String? = null
        var titleColor: String? = null
        var subTitle: String? = null
        var subTitleColor: String? = null
        var media: Media? = null
        var deepLink: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate key overwrites the value read earlier, so the last occurrence wins.
            when (reader.selectName(options)) {
            0 -> title = stringAdapter.fromJson(reader)
            1 -> titleColor = stringAdapter.fromJson(reader)
            2 -> subTitle = stringAdapter.fromJson(reader)
            3 -> subTitleColor = stringAdapter.fromJson(reader)
            4 -> media = mediaAdapter.fromJson(reader)
            5 -> deepLink = stringAdapter.fromJson(reader)
            -1 -> {
              // Unknown name: skip it and its value.
              reader.skipName()
              reader.skipValue()
            }
            }
        }
        reader.endObject()
        return Recommendation(
            title = title,
            titleColor = titleColor,
            subTitle = subTitle,
            subTitleColor = subTitleColor,
            media = media,
            deepLink = deepLink
        )
    }

    override fun toJson(writer: JsonWriter, value_: Recommendation?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("title")
      stringAdapter.toJson(writer, value_.title)
      writer.name("titleColor")
      stringAdapter.toJson(writer, value_.titleColor)
      writer.name("subTitle")
      stringAdapter.toJson(writer, value_.subTitle)
      writer.name("subTitleColor")
      stringAdapter.toJson(writer, value_.subTitleColor)
      writer.name("media")
      mediaAdapter.toJson(writer, value_.media)
      writer.name("deepLink")
      stringAdapter.toJson(writer, value_.deepLink)
      writer.endObject()
    }
}
