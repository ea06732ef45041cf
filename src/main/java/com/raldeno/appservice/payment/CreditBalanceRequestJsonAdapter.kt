/*
 * Converts CreditBalanceRequest to and from a JSON object with one required creditUserId key.
 * Unlike the balance adapter, it rejects both an explicit null and a missing key, so any request
 * it returns has a non-null id.
 */
package com.raldeno.appservice.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreditBalanceRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreditBalanceRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("creditUserId")

  private val creditUserIdAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "creditUserId")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CreditBalanceRequest").append(')') }

  override fun fromJson(reader: JsonReader): CreditBalanceRequest {
    var creditUserId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for an unknown key. A repeated
      // creditUserId key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> creditUserId = creditUserIdAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("creditUserId", "creditUserId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader positioned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A null here can only mean the key never appeared, because an explicit null has already
    // thrown above.
    return CreditBalanceRequest(
        creditUserId = creditUserId ?: throw Util.missingProperty("creditUserId", "creditUserId",
            reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: CreditBalanceRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("creditUserId")
    creditUserIdAdapter.toJson(writer, value_.creditUserId)
    writer.endObject()
  }
}
