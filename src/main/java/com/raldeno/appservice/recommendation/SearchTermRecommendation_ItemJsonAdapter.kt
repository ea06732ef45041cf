/*
 * Converts SearchTermRecommendation.Item to and from a JSON object keyed source, name and labels,
 * using one String adapter for both text fields and a List<String> adapter for labels. fromJson
 * fills only the keys it finds, and toJson always writes all three names in a fixed order.
 */
package com.raldeno.appservice.recommendation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SearchTermRecommendation_ItemJsonAdapter(moshi: Moshi) :
    JsonAdapter<SearchTermRecommendation.Item>() {
  /**
   * The index order must match the fromJson branches: 0 source, 1 name, 2 labels.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("source", "name", "labels")

  /**
   * source and name both use this adapter; "source" is only the field name given to Moshi.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "source")

  /**
   * The parameterized type makes Moshi decode labels as a list of strings.
   */
  private val labelsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "labels")

  public override fun fromJson(reader: JsonReader): SearchTermRecommendation.Item {
    var source: String? = null
    var name: String? = null
    var labels: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Names outside options return -1, and their values are skipped whole.
      when (reader.selectName(options)) {
        0 -> source = stringAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> labels = labelsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys stay null, and a duplicate key keeps its last value.
    return SearchTermRecommendation.Item(
        source = source,
        name = name,
        labels = labels
    )
  }

  public override fun toJson(writer: JsonWriter, value: SearchTermRecommendation.Item?) {
    // A null top-level item is rejected; wrap with nullSafe() to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("source")
    stringAdapter.toJson(writer, value.source)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("labels")
    labelsAdapter.toJson(writer, value.labels)
    writer.endObject()
  }

  /**
   * The capacity 51 equals the label length: 21 + 29 + 1.
   */
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("SearchTermRecommendation.Item").append(')')
  }
}
