/*
 * Reads and writes DidYouMean as a JSON object with the keys suggested and alternatives, passing
 * each value to an adapter taken from the Moshi instance given at construction. fromJson walks the
 * object once: it matches each name against the prepared options, so index 0 fills suggested and
 * index 1 fills alternatives, and it builds the result once the object ends. toJson writes both
 * keys in that same order.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class DidYouMeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DidYouMean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("suggested", "alternatives")

  private val suggestedAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "suggested")

  private val alternativesAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "alternatives")

  public override fun fromJson(reader: JsonReader): DidYouMean {
    var suggested: String? = null
    var alternatives: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> suggested = suggestedAdapter.fromJson(reader)
        // A present but null alternatives is rejected here, while a null suggested is kept; when a
        // key repeats, the last value read wins.
        1 -> alternatives = alternativesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "alternatives", "alternatives", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Alternatives has no default, so an object without that key fails with a missing-property
    // error instead of producing a result.
    return DidYouMean(
        suggested = suggested,
        alternatives = alternatives ?: throw Util.missingProperty("alternatives", "alternatives",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DidYouMean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("suggested")
    suggestedAdapter.toJson(writer, value_.suggested)
    writer.name("alternatives")
    alternativesAdapter.toJson(writer, value_.alternatives)
    writer.endObject()
  }

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("DidYouMean").append(')') }
}
