/*
 * Converts ATBRecommendationParameter to and from a JSON object whose only known name is list. The
 * array itself is handed to a Moshi adapter built for List of ATBRecommendationItem.
 */
package com.raldeno.pandakit.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ATBRecommendationParameterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ATBRecommendationParameter>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  /**
   * The parameterized type is needed because List::class.java alone loses the element type, and
   * Moshi could not then choose an adapter for the items.
   */
  private val listAdapter: JsonAdapter<List<ATBRecommendationItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ATBRecommendationItem::class.java),
      emptySet(), "list")

  override fun fromJson(reader: JsonReader): ATBRecommendationParameter {
    var list: List<ATBRecommendationItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A list given as JSON null throws unexpectedNull, and a missing one throws
        // missingProperty when the object is built, so an empty array is the only way to send no
        // items.
        0 -> list = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list",
            reader)
      }
    }
    reader.endObject()
    return ATBRecommendationParameter(
        list = list ?: throw Util.missingProperty("list", "list", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ATBRecommendationParameter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listAdapter.toJson(writer, value_.list)
    writer.endObject()
  }

  override fun toString(): String {
    // A capacity of 48 matches the result length: 21 for the prefix, 26 for the class name and 1
    // for the closing parenthesis.
    return StringBuilder(48).append("GeneratedJsonAdapter(").append("ATBRecommendationParameter")
        .append(')').toString()
  }
}
