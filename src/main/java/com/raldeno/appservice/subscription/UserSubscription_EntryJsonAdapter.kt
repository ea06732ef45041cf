/*
 * Reads and writes a UserSubscription.Entry as a JSON object in which only id is required.
 * cultureCode, subscriberId and topics may be absent or null, and in either case they end up null
 * in the result. fromJson gathers fields into locals and checks only id once the object closes.
 * toJson always writes all four names in a fixed order.
 */
package com.raldeno.appservice.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Adapts [UserSubscription.Entry] to/from JSON. */
internal class UserSubscription_EntryJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserSubscription.Entry>() {
  /**
   * The indexes of these names line up with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "cultureCode",
      "subscriberId", "topics")

  private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "id")

  /**
   * A single nullable string adapter is shared by cultureCode and subscriberId.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "cultureCode")

  private val topicsAdapter: JsonAdapter<List<SubscriptionTopic>> =
      moshi.adapter<List<SubscriptionTopic>>(Types.newParameterizedType(List::class.java,
      SubscriptionTopic::class.java), emptySet(), "topics")

  public override fun fromJson(reader: JsonReader): UserSubscription.Entry {
    var id: String? = null
    var cultureCode: String? = null
    var subscriberId: String? = null
    var topics: List<SubscriptionTopic>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id is read with a non-null adapter, so "id": null throws here rather than at
        // construction.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // A JSON null is stored as is, with no error, which leaves it the same as a missing key.
        1 -> cultureCode = stringAdapter.fromJson(reader)
        2 -> subscriberId = stringAdapter.fromJson(reader)
        // Missing topics and "topics": null both yield null, so the two cases cannot be told apart
        // afterwards.
        3 -> topics = topicsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":"a","topics":[]} yields cultureCode = null, subscriberId = null and an
    // empty topics list.
    return UserSubscription.Entry(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        cultureCode = cultureCode,
        subscriberId = subscriberId,
        topics = topics
        )
  }

  public override fun toJson(writer: JsonWriter, value_: UserSubscription.Entry?) {
    // Like the parent adapter, a null Entry is rejected unless the adapter is wrapped with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("cultureCode")
    stringAdapter.toJson(writer, value_.cultureCode)
    writer.name("subscriberId")
    stringAdapter.toJson(writer, value_.subscriberId)
    writer.name("topics")
    topicsAdapter.toJson(writer, value_.topics)
    writer.endObject()
  }

  /** @return a string representation of the adapted class. */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("UserSubscription.Entry").append(')') }
}
