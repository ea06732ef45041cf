/*
 * Handles one DimensionOption as a JSON object with the keys key, name and selected. Both string
 * fields go through a single String adapter. selected is read through a boxed Boolean adapter that
 * carries the NullableBool qualifier. Parsing keeps the last value seen for each key, skips
 * unknown keys, and builds the option after the closing brace. Writing always produces the three
 * keys in a fixed order.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appservice.order.OrderItemComments.Dimension.Options.DimensionOption
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderItemComments_Dimension_Options_DimensionOptionJsonAdapter(moshi: Moshi) :
    JsonAdapter<DimensionOption>() {
  /**
   * selectName returns 0 for key, 1 for name and 2 for selected; these indices drive the when
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "name",
      "selected")

  /**
   * This adapter is shared by key and name, since both fields are plain Strings.
   */
  private val keyAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "key")

  /**
   * javaObjectType asks for java.lang.Boolean, which can hold null, and the NullableBool
   * annotation instance makes Moshi look up the adapter registered with that qualifier instead of
   * the plain Boolean adapter.
   */
  private val selectedAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      setOf(NullableBool()), "selected")

  override fun fromJson(reader: JsonReader): DimensionOption {
    var key: String? = null
    var name: String? = null
    var selected: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> key = keyAdapter.fromJson(reader)
        // name is read with keyAdapter, so it follows exactly the same String handling as key.
        1 -> name = keyAdapter.fromJson(reader)
        2 -> selected = selectedAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DimensionOption(
        key = key,
        name = name,
        selected = selected)
  }

  override fun toJson(writer: JsonWriter, value: DimensionOption?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    keyAdapter.toJson(writer, value.key)
    writer.name("name")
    keyAdapter.toJson(writer, value.name)
    writer.name("selected")
    // selected is written back through the same qualified adapter that reads it, so both
    // directions go through one conversion.
    selectedAdapter.toJson(writer, value.selected)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(OrderItemComments.Dimension.Options.DimensionOption)"
}
