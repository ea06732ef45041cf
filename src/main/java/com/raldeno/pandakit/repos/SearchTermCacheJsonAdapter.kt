/*
 * Converts SearchTermCache to and from a JSON object with a single searchTerm field, handing the
 * nested value to an adapter obtained from Moshi. Reading skips unknown fields and leaves
 * searchTerm null when the field is absent. Writing always emits the field name.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appservice.recommendation.SearchTermRecommendation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SearchTermCacheJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SearchTermCache>() {
  /**
   * selectName returns 0 for searchTerm and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("searchTerm")

  private val searchTermAdapter: JsonAdapter<SearchTermRecommendation?> =
      moshi.adapter(SearchTermRecommendation::class.java, emptySet(), "searchTerm")

  override fun fromJson(reader: JsonReader): SearchTermCache  {
    var searchTerm: SearchTermRecommendation? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> searchTerm = searchTermAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SearchTermCache(
        searchTerm = searchTerm,
    )
  }

  override fun toJson(writer: JsonWriter, value: SearchTermCache?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("searchTerm")
    searchTermAdapter.toJson(writer, value.searchTerm)
    writer.endObject()
  }

  /**
   * Produces GeneratedJsonAdapter(SearchTermCache); 37 is only the builder's initial capacity.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SearchTermCache").append(')')
  }
}
