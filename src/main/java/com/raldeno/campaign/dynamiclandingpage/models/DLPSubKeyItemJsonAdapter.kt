/*
 * Reads and writes DLPSubKeyItem as a JSON object with the keys "title" and "subKey". One nullable
 * String adapter from the given Moshi serves both fields. Reading accepts the keys in any order,
 * skips unknown names and leaves missing keys null.
 */
package com.raldeno.campaign.dynamiclandingpage.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class DLPSubKeyItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DLPSubKeyItem>() {
  /**
   * selectName returns 0 for "title" and 1 for "subKey", which matches the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subKey")

  /**
   * Both fields share this adapter, although it is requested under the name "title".
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("DLPSubKeyItem").append(')')
  }

  override fun fromJson(reader: JsonReader): DLPSubKeyItem {
    var title: String? = null
    var subKey: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> title = this.nullableStringAdapter.fromJson(reader)
        // If a key repeats, the last value read wins. For example, two "subKey" entries keep the
        // second one.
        1 -> subKey = this.nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object produces DLPSubKeyItem(null, null).
    return DLPSubKeyItem(
        title = title,
        subKey = subKey
    )
  }

  override fun toJson(writer: JsonWriter, value_: DLPSubKeyItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    this.nullableStringAdapter.toJson(writer, value_.title)
    writer.name("subKey")
    this.nullableStringAdapter.toJson(writer, value_.subKey)
    writer.endObject()
  }
}
