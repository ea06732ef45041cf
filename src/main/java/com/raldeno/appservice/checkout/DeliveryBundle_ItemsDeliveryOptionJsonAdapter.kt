/*
 * Converts a DeliveryBundle.ItemsDeliveryOption to and from a JSON object with an item id, a name
 * and a nested delivery window. It sits between the bundle's list adapter and the window adapter.
 * fromJson hands the deliveryWindow value to the adapter Moshi supplies for DeliveryWindow and
 * builds the option once all keys are read. toJson writes the three keys in a fixed order and
 * hands the window to that same adapter.
 */
package com.raldeno.appservice.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeliveryBundle_ItemsDeliveryOptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeliveryBundle.ItemsDeliveryOption>() {
  private val options: JsonReader.Options = JsonReader.Options.of("itemId", "name", "deliveryWindow")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      kotlin.collections.emptySet<Annotation>(), "itemId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      kotlin.collections.emptySet<Annotation>(), "name")

  private val deliveryWindowAdapter: JsonAdapter<DeliveryBundle.DeliveryWindow?> =
      moshi.adapter(DeliveryBundle.DeliveryWindow::class.java, kotlin.collections.emptySet<Annotation>(),
      "deliveryWindow")

  override fun fromJson(reader: JsonReader): DeliveryBundle.ItemsDeliveryOption {
    reader.beginObject()
    var itemId: Int? = null
    var name: String? = null
    var deliveryWindow: DeliveryBundle.DeliveryWindow? = null
    // Missing keys stay null and unknown keys are skipped, so extra fields in the input do not
    // stop decoding.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> itemId = integerAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> deliveryWindow = deliveryWindowAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeliveryBundle.ItemsDeliveryOption(
        itemId = itemId,
        name = name,
        deliveryWindow = deliveryWindow
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeliveryBundle.ItemsDeliveryOption?) {
    // A null option is rejected here rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("itemId")
    integerAdapter.toJson(writer, value_.itemId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("deliveryWindow")
    deliveryWindowAdapter.toJson(writer, value_.deliveryWindow)
    writer.endObject()
  }

  /**
   * 56 is exact: 21 for the prefix, 34 for "DeliveryBundle.ItemsDeliveryOption" and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("DeliveryBundle.ItemsDeliveryOption").append(')') }
}
