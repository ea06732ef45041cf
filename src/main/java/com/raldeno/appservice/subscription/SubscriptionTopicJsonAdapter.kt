/*
 * Converts SubscriptionTopic to and from a JSON object, passing each value to a per-field adapter
 * obtained from the Moshi instance at construction. Reading collects fields in whatever order the
 * keys arrive and builds the topic once the object closes. Only id must be present and non-null.
 * Writing emits the four keys in a fixed order.
 */
package com.raldeno.appservice.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class SubscriptionTopicJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubscriptionTopic>() {
  /**
   * The order of these names fixes the indices that selectName returns, and the when branches in
   * fromJson match on those indices, so reordering the names needs matching edits there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "typeId", "specification",
      "deliveryChannels")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val typeIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "typeId")

  private val specificationAdapter: JsonAdapter<Specification?> =
      moshi.adapter(Specification::class.java, emptySet(), "specification")

  private val deliveryChannelsAdapter: JsonAdapter<List<SubscriptionDeliveryChannel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SubscriptionDeliveryChannel::class.java),
      emptySet(), "deliveryChannels")

  override fun fromJson(reader: JsonReader): SubscriptionTopic {
    var id: String? = null
    var typeId: String? = null
    var specification: Specification? = null
    var deliveryChannels: List<SubscriptionDeliveryChannel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1 and are skipped together with their values; a repeated key overwrites
      // the value read earlier.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> typeId = typeIdAdapter.fromJson(reader)
        2 -> specification = specificationAdapter.fromJson(reader)
        3 -> deliveryChannels = deliveryChannelsAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // An absent id fails here with missingProperty, while an explicit null id was already rejected
    // by unexpectedNull when it was read; the other three fields stay null when absent.
    return SubscriptionTopic(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        typeId = typeId,
        specification = specification,
        deliveryChannels = deliveryChannels
    )
  }

  override fun toJson(writer: JsonWriter, value_: SubscriptionTopic?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("typeId")
    typeIdAdapter.toJson(writer, value_.typeId)
    writer.name("specification")
    specificationAdapter.toJson(writer, value_.specification)
    writer.name("deliveryChannels")
    deliveryChannelsAdapter.toJson(writer, value_.deliveryChannels)
    writer.endObject()
  }

  /**
   * The capacity of 39 equals the length of the built string: 21 + 17 + 1 characters.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SubscriptionTopic").append(')') }
}
