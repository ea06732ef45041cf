/*
 * Maps CreditCard to and from a JSON object with five optional keys. fromJson fills one local per
 * recognized key, skips unknown keys, and builds the card after the object closes, leaving any
 * missing key null. toJson writes all five keys in declaration order. The type and lastFourDigits
 * members are never part of the JSON.
 */
package com.raldeno.appservice.payment

import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CreditCardJsonAdapter(moshi: Moshi) : JsonAdapter<CreditCard>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cardName", "cardNumber", "cardCvv", "cardExpiryYear",
      "cardExpiryMonth")

  /**
   * One String adapter serves cardName, cardNumber and cardCvv, because all three share the same
   * type and the same empty qualifier set.
   */
  private val cardNameAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "cardName")

  /**
   * Passing the NullableInt qualifier makes Moshi look up the adapter registered for that
   * annotation. Both expiry fields share this adapter.
   */
  private val cardExpiryYearAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, setOf(NullableInt()), "cardExpiryYear")

  /**
   * The capacity of 32 fits the text: 21 prefix characters, 10 for CreditCard and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CreditCard").append(')') }

  override fun fromJson(reader: JsonReader): CreditCard {
    var cardName: String? = null
    var cardNumber: String? = null
    var cardCvv: String? = null
    var cardExpiryYear: Int? = null
    var cardExpiryMonth: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // The indices follow the order of the names in options, so 3 is cardExpiryYear and 4 is
      // cardExpiryMonth.
      when (reader.selectName(options)) {
        0 -> cardName = cardNameAdapter.fromJson(reader)
        1 -> cardNumber = cardNameAdapter.fromJson(reader)
        2 -> cardCvv = cardNameAdapter.fromJson(reader)
        3 -> cardExpiryYear = cardExpiryYearAdapter.fromJson(reader)
        4 -> cardExpiryMonth = cardExpiryYearAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreditCard(
        cardName = cardName,
        cardNumber = cardNumber,
        cardCvv = cardCvv,
        cardExpiryYear = cardExpiryYear,
        cardExpiryMonth = cardExpiryMonth
        )
  }

  override fun toJson(writer: JsonWriter, value_: CreditCard?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardName")
    cardNameAdapter.toJson(writer, value_.cardName)
    writer.name("cardNumber")
    cardNameAdapter.toJson(writer, value_.cardNumber)
    writer.name("cardCvv")
    cardNameAdapter.toJson(writer, value_.cardCvv)
    writer.name("cardExpiryYear")
    cardExpiryYearAdapter.toJson(writer, value_.cardExpiryYear)
    writer.name("cardExpiryMonth")
    cardExpiryYearAdapter.toJson(writer, value_.cardExpiryMonth)
    writer.endObject()
  }
}
