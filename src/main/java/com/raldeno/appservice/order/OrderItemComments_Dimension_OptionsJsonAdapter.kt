/*
 * Serializes Options as a JSON object with an items array and a type. Each DimensionOption in the
 * array goes through the adapter that Moshi supplies for that element type. fromJson reads the
 * keys in any order, discards unknown ones, and leaves missing fields null. toJson always writes
 * items first and then type.
 */
package com.raldeno.appservice.order

import com.raldeno.appservice.order.OrderItemComments.Dimension.Options
import com.raldeno.appservice.order.OrderItemComments.Dimension.Options.DimensionOption
import com.raldeno.appservice.order.OrderItemComments.Dimension.Options.Type
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderItemComments_Dimension_OptionsJsonAdapter(moshi: Moshi) : JsonAdapter<Options>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items", "type")

  /**
   * The parameterized List<DimensionOption> type lets Moshi choose its collection adapter with the
   * element adapter for DimensionOption.
   */
  private val itemsAdapter: JsonAdapter<List<DimensionOption>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DimensionOption::class.java),
          emptySet(), "items")

  private val typeAdapter: JsonAdapter<Type?> = moshi.adapter(Type::class.java, emptySet(), "type")

  override fun fromJson(reader: JsonReader): Options {
    var items: List<DimensionOption>? = null
    var type: Type? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A duplicated items key replaces the earlier list instead of appending to it, because each
      // match assigns a fresh value.
      when (reader.selectName(options)) {
        0 -> items = itemsAdapter.fromJson(reader)
        1 -> type = typeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Options(
        items = items,
        type = type)
  }

  override fun toJson(writer: JsonWriter, value: Options?) {
    // Null is rejected up front, because writing an object requires a value to read items and type
    // from.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    itemsAdapter.toJson(writer, value.items)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(OrderItemComments.Dimension.Options)"
}
