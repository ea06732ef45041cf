/*
 * Converts OrderItems to and from JSON. Reading walks the object's names, passes the orderItems
 * value to a list-of-Item adapter obtained from Moshi and skips every other name. Writing places
 * the list under that single name through the same adapter.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderItemsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderItems>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orderItems")

  private val orderItemsAdapter: JsonAdapter<List<OrderItems.Item>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderItems.Item::class.java),
      emptySet(), "orderItems")

  override fun fromJson(reader: JsonReader): OrderItems {
    // Stays null if the key never appears, so a missing list gives OrderItems(null) instead of an
    // error. A repeated key keeps the last value.
    var orderItems: List<OrderItems.Item>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> orderItems = orderItemsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderItems(
        orderItems = orderItems
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderItems?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderItems")
    orderItemsAdapter.toJson(writer, value_.orderItems)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("OrderItems").append(')') }
}
