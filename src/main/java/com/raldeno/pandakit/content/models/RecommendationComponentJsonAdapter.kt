/*
 * Converts RecommendationComponent to and from a JSON object with the single key "title",
 * delegating the value to Moshi's String adapter. fromJson accepts keys in any order and skips
 * unknown ones, so an object without "title" yields a component whose title is null. toJson passes
 * the title to the writer whether or not it is null.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class RecommendationComponentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecommendationComponent>() {
    /**
     * selectName returns 0 for "title", the only entry here, and -1 for every other name, which
     * drives the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String = "GeneratedJsonAdapter(${"RecommendationComponent"})"

    override fun fromJson(reader: JsonReader): RecommendationComponent {
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            // A repeated "title" key overwrites the earlier value, so the last one read wins.
            0 -> title = stringAdapter.fromJson(reader)
            -1 -> {
              // Unknown name: skip it and its value.
              reader.skipName()
              reader.skipValue()
            }
            }
        }
        reader.endObject()
        return RecommendationComponent(
            title = title
        )
    }

    override fun toJson(writer: JsonWriter, value_: RecommendationComponent?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("title")
      stringAdapter.toJson(writer, value_.title)
      writer.endObject()
    }
}
