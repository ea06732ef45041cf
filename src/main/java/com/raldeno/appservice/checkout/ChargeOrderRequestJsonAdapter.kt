/*
 * Converts ChargeOrderRequest to and from JSON and treats both URLs as required. Reading fills two
 * nullable locals from the known names, skips any other name, and checks that both are present
 * only after the object closes; writing emits both names.
 */
package com.raldeno.appservice.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChargeOrderRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChargeOrderRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cancelUrl", "returnUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cancelUrl")

  override fun fromJson(reader: JsonReader): ChargeOrderRequest {
    reader.beginObject()
    var cancelUrl: String? = null
    var returnUrl: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once with unexpectedNull, instead of leaving the field
        // unset.
        0 -> cancelUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cancelUrl",
            "cancelUrl", reader)
        1 -> returnUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("returnUrl",
            "returnUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A name missing from the input is caught here, after endObject, so {"cancelUrl":"a"} reads
    // the whole object and then throws missingProperty for returnUrl.
    return ChargeOrderRequest(
        cancelUrl = cancelUrl ?: throw Util.missingProperty("cancelUrl", "cancelUrl", reader),
        returnUrl = returnUrl ?: throw Util.missingProperty("returnUrl", "returnUrl", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ChargeOrderRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cancelUrl")
    stringAdapter.toJson(writer, value.cancelUrl)
    writer.name("returnUrl")
    stringAdapter.toJson(writer, value.returnUrl)
    writer.endObject()
  }

  /**
   * 40 is the length of GeneratedJsonAdapter(ChargeOrderRequest): 21 + 18 + 1.
   */
  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("ChargeOrderRequest").append(')')
  }
}
