/*
 * Converts SearchTermRecommendation.SearchTerm to and from a JSON object whose only known key is
 * items, decoded as a list of Item through Moshi. Any other key is skipped, and toJson always
 * writes the items name.
 */
package com.raldeno.appservice.recommendation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SearchTermRecommendation_SearchTermJsonAdapter(moshi: Moshi) :
    JsonAdapter<SearchTermRecommendation.SearchTerm>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  /**
   * The parameterized type lets Moshi choose the Item adapter for each list element.
   */
  private val itemsAdapter: JsonAdapter<List<SearchTermRecommendation.Item>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SearchTermRecommendation.Item::class.java), emptySet(), "items")

  public override fun fromJson(reader: JsonReader): SearchTermRecommendation.SearchTerm {
    var items: List<SearchTermRecommendation.Item>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Only index 0 exists, so every other name falls to -1 and is skipped.
        0 -> items = itemsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Without an items key, items stays null.
    return SearchTermRecommendation.SearchTerm(
        items = items
    )
  }

  public override
      fun toJson(writer: JsonWriter, value: SearchTermRecommendation.SearchTerm?) {
    // A null top-level value is rejected; wrap with nullSafe() to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    itemsAdapter.toJson(writer, value.items)
    writer.endObject()
  }

  /**
   * The capacity 57 equals the label length: 21 + 35 + 1.
   */
  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("SearchTermRecommendation.SearchTerm").append(')')
  }
}
