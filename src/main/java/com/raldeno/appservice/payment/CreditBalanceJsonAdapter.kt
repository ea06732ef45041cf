/*
 * Reads and writes CreditBalance as a JSON object with currency and value keys. fromJson gathers
 * each key it recognizes into a local, skips any other key, and builds the balance once the object
 * closes. toJson writes both keys in a fixed order. Both fields are nullable, so a missing key
 * simply stays null.
 */
package com.raldeno.appservice.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CreditBalanceJsonAdapter(moshi: Moshi) : JsonAdapter<CreditBalance>() {
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "value")

  private val currencyAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "currency")

  /**
   * The boxed Double type is used so that a JSON null can map to a null value instead of a
   * primitive.
   */
  private val valueAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "value")

  /**
   * The capacity of 35 matches the text exactly: 21 characters for the prefix, 13 for
   * CreditBalance and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("CreditBalance").append(')') }

  override fun fromJson(reader: JsonReader): CreditBalance {
    var currency: String? = null
    var value: Double? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> currency = currencyAdapter.fromJson(reader)
        1 -> value = valueAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreditBalance(
        currency = currency,
        value = value
        )
  }

  override fun toJson(writer: JsonWriter, value_: CreditBalance?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    currencyAdapter.toJson(writer, value_.currency)
    writer.name("value")
    valueAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
