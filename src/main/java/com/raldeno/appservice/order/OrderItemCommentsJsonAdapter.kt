/*
 * Converts OrderItemComments to and from a JSON object with the keys dimensions, submitDate and
 * title. Each value is handed to a Moshi adapter that is looked up once in the constructor.
 * Reading collects the three values into nullable locals, accepts the keys in any order, and
 * builds the object only after the closing brace. Writing always emits all three keys in one fixed
 * order. Each dimension is read and written by whatever adapter the supplied Moshi instance
 * provides for Dimension.
 */
package com.raldeno.appservice.order

import com.raldeno.appservice.order.OrderItemComments.Dimension
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.joda.time.DateTime

class OrderItemCommentsJsonAdapter(moshi: Moshi) : JsonAdapter<OrderItemComments>() {
  /**
   * selectName returns a name's position in this list, so 0, 1 and 2 must stay in step with the
   * branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dimensions",
      "submitDate",
      "title")

  /**
   * Types.newParameterizedType builds List<Dimension> so that Moshi can pick its list adapter with
   * Dimension as the element type.
   */
  private val dimensionsAdapter: JsonAdapter<List<Dimension>> = moshi.adapter(Types.newParameterizedType(List::class.java, Dimension::class.java), emptySet(),
      "dimensions")

  /**
   * Moshi has no built-in Joda DateTime support, so the Moshi passed in must already have an
   * adapter for DateTime, or this lookup fails when the adapter is constructed.
   */
  private val submitDateAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java,
      emptySet(), "submitDate")

  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun fromJson(reader: JsonReader): OrderItemComments {
    var dimensions: List<Dimension>? = null
    var submitDate: DateTime? = null
    var title: String? = null

    reader.beginObject()
    // A repeated key overwrites the earlier value, and a missing key leaves its property null; for
    // example, {"title":"x","extra":1} yields title "x" with null dimensions and submitDate.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dimensions = dimensionsAdapter.fromJson(reader)
        1 -> submitDate = submitDateAdapter.fromJson(reader)
        2 -> title = titleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderItemComments(
        dimensions = dimensions,
        submitDate = submitDate,
        title = title)
  }

  override fun toJson(writer: JsonWriter, value: OrderItemComments?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The keys are written even when their values are null; whether a null reaches the output
    // depends on the delegate adapter and on the writer's null settings.
    writer.beginObject()
    writer.name("dimensions")
    dimensionsAdapter.toJson(writer, value.dimensions)
    writer.name("submitDate")
    submitDateAdapter.toJson(writer, value.submitDate)
    writer.name("title")
    titleAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(OrderItemComments)"
}
