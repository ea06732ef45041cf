/*
 * Converts OrderItemCommentsForm to and from a JSON object with one dimensions key, delegating the
 * list to an adapter built once from Moshi.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderItemCommentsFormJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderItemCommentsForm>() {
  /**
   * selectName matches a key against this prepared set, returning 0 for dimensions and -1 for
   * anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dimensions")

  private val dimensionsAdapter: JsonAdapter<List<OrderItemCommentsForm.Dimension>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderItemCommentsForm.Dimension::class.java),
      emptySet(), "dimensions")

  override fun toString(): String = "GeneratedJsonAdapter(OrderItemCommentsForm)"

  override fun fromJson(reader: JsonReader): OrderItemCommentsForm {
    // Stays null if the key is missing, so {} decodes to a form with null dimensions.
    var dimensions: List<OrderItemCommentsForm.Dimension>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated dimensions key overwrites the earlier list.
        0 -> dimensions = dimensionsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderItemCommentsForm(
        dimensions = dimensions
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderItemCommentsForm?) {
    // Null forms are rejected; callers needing null output must wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dimensions")
    dimensionsAdapter.toJson(writer, value.dimensions)
    writer.endObject()
  }
}
