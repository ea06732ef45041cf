/*
 * Converts a SearchResult.DidYouMean to and from a JSON object with the members "suggestion",
 * "type" and "resourceId". The suggestion string adapter also reads and writes resourceId, and the
 * type value goes through Moshi's adapter for SearchResult.DidYouMean.Type. No member is required,
 * so any absent one becomes null in the result.
 */
package com.raldeno.appservice.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SearchResult_DidYouMeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<SearchResult.DidYouMean>() {
  /**
   * The when branches in fromJson use these positions: 0 for suggestion, 1 for type and 2 for
   * resourceId.
   */
  public val options: JsonReader.Options = JsonReader.Options.of("suggestion", "type", "resourceId")

  public val suggestionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "suggestion")

  public val typeAdapter: JsonAdapter<SearchResult.DidYouMean.Type> =
      moshi.adapter(SearchResult.DidYouMean.Type::class.java, emptySet(), "type")

  /**
   * The capacity 45 is 21 characters for "GeneratedJsonAdapter(", 23 for "SearchResult.DidYouMean"
   * and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("SearchResult.DidYouMean").append(')') }

  public override fun fromJson(reader: JsonReader): SearchResult.DidYouMean {
    var suggestion_: String? = null
    var type_: SearchResult.DidYouMean.Type? = null
    var resourceId_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> suggestion_ = suggestionAdapter.fromJson(reader)
        1 -> type_ = typeAdapter.fromJson(reader)
        // resourceId is a string too, so the suggestion adapter handles it.
        2 -> resourceId_ = suggestionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader aligned with the next member.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each field is null unless its member appeared, and a repeated member keeps its last value.
    return SearchResult.DidYouMean(
        suggestion = suggestion_,
        type = type_,
        resourceId = resourceId_
    )
  }

  /**
   * A null value is rejected; wrapping the adapter with nullSafe() is required to write null. The
   * names written here match the options table, so output read back by fromJson restores all three
   * fields.
   */
  public override fun toJson(writer: JsonWriter, value_: SearchResult.DidYouMean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("suggestion")
    suggestionAdapter.toJson(writer, value_.suggestion)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("resourceId")
    suggestionAdapter.toJson(writer, value_.resourceId)
    writer.endObject()
  }
}
