/*
 * Converts SearchTermRecommendation to and from a JSON object keyed men, women and kids, handing
 * each value to one shared SearchTerm adapter.
 */
package com.raldeno.appservice.recommendation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SearchTermRecommendationJsonAdapter(moshi: Moshi) : JsonAdapter<SearchTermRecommendation>() {
  /**
   * The index order must match the fromJson branches: 0 is men, 1 women, 2 kids.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("men", "women", "kids")

  /**
   * A single adapter serves all three keys; "men" is only the field name passed to Moshi.
   */
  private val searchTermAdapter: JsonAdapter<SearchTermRecommendation.SearchTerm?> =
      moshi.adapter(SearchTermRecommendation.SearchTerm::class.java, emptySet(), "men")

  public override fun fromJson(reader: JsonReader): SearchTermRecommendation {
    var men: SearchTermRecommendation.SearchTerm? = null
    var women: SearchTermRecommendation.SearchTerm? = null
    var kids: SearchTermRecommendation.SearchTerm? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for names outside options, and skipping the value too keeps nested
      // content from being read as fields.
      when (reader.selectName(options)) {
        0 -> men = searchTermAdapter.fromJson(reader)
        1 -> women = searchTermAdapter.fromJson(reader)
        2 -> kids = searchTermAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys absent from the input stay null, and a repeated key keeps its last value.
    return SearchTermRecommendation(
        men = men,
        women = women,
        kids = kids
    )
  }

  public override fun toJson(writer: JsonWriter, value: SearchTermRecommendation?) {
    // A null top-level value is rejected; wrap with nullSafe() to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("men")
    searchTermAdapter.toJson(writer, value.men)
    writer.name("women")
    searchTermAdapter.toJson(writer, value.women)
    writer.name("kids")
    searchTermAdapter.toJson(writer, value.kids)
    writer.endObject()
  }

  /**
   * The capacity 46 equals the label length: 21 + 24 + 1.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("SearchTermRecommendation").append(')')
  }
}
