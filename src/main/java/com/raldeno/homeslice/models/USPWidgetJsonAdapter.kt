/*
 * Reads and writes USPWidget as a JSON object with the keys title and items. Each key is matched
 * by its index in options and handed to a nested adapter built once from the Moshi instance. Other
 * keys are skipped when reading, and writing emits both keys in that order.
 */
package com.raldeno.homeslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class USPWidgetJsonAdapter(
  moshi: Moshi
) : JsonAdapter<USPWidget>() {
  /**
   * selectName returns 0 for title and 1 for items, so this order must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "items")

  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val itemsAdapter: JsonAdapter<List<USPData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, USPData::class.java), emptySet(),
      "items")

  /**
   * The capacity of 31 fits the result GeneratedJsonAdapter(USPWidget) exactly.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("USPWidget").append(')')
      }

  override fun fromJson(reader: JsonReader): USPWidget {
    reader.beginObject()
    // A key absent from the JSON leaves its field null, and a repeated key keeps its last value.
    var title: String? = null
    var items: List<USPData>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = titleAdapter.fromJson(reader)
        1 -> items = itemsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return USPWidget(
        title = title,
        items = items
    )
  }

  override fun toJson(writer: JsonWriter, value: USPWidget?) {
    // Null is refused here. Wrapping the adapter with nullSafe() handles null before this method
    // runs.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    titleAdapter.toJson(writer, value.title)
    writer.name("items")
    itemsAdapter.toJson(writer, value.items)
    writer.endObject()
  }
}
