/*
 * Converts PaymentToken values to and from JSON objects through Moshi. The constructor fetches one
 * sub-adapter per value type from the given Moshi instance. fromJson walks the object's keys,
 * matches each against the options table, and sends it to the sub-adapter for that property before
 * building the token. toJson writes all twelve properties back in a fixed order. Only id is
 * mandatory, and every other property may be absent or null.
 */
package com.raldeno.appservice.payment

import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class PaymentTokenJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentToken>() {
  /**
   * The position of each name here must match the when branches in fromJson, because selectName
   * returns an index into this list; inserting or reordering a name moves every later property
   * onto the wrong variable.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "paymentMethodId",
      "userId", "cardLast4Numbers", "holderName", "usedDate", "createdDate", "paymentOption",
      "expiryYear", "expiryMonth", "forceCvvRequest", "tokenExpired")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "paymentMethodId")

  private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java,
      emptySet(), "usedDate")

  /**
   * The lookup includes the NullableInt qualifier annotation, so expiryYear and expiryMonth are
   * both read and written through whatever adapter Moshi binds to that qualifier rather than a
   * plain Int adapter.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      setOf(NullableInt())
      , "expiryYear")

  private val boolAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      setOf(NullableBool())
      , "forceCvvRequest")

  /**
   * The capacity 34 is the exact length of GeneratedJsonAdapter(PaymentToken): 21 characters of
   * prefix, 12 of the type name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PaymentToken").append(')') }

  override fun fromJson(reader: JsonReader): PaymentToken {
    var id: String? = null
    var paymentMethodId: String? = null
    var userId: String? = null
    var cardLast4Numbers: String? = null
    var holderName: String? = null
    var usedDate: DateTime? = null
    var createdDate: DateTime? = null
    var paymentOption: String? = null
    var expiryYear: Int? = null
    var expiryMonth: Int? = null
    var forceCvvRequest: Boolean? = null
    var tokenExpired: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present but null id fails here, while an absent id fails only after the loop. A
        // repeated key overwrites the earlier value, so {"id":"a","id":"b"} yields id b.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> paymentMethodId = stringAdapter.fromJson(reader)
        2 -> userId = stringAdapter.fromJson(reader)
        3 -> cardLast4Numbers = stringAdapter.fromJson(reader)
        4 -> holderName = stringAdapter.fromJson(reader)
        5 -> usedDate = dateTimeAdapter.fromJson(reader)
        6 -> createdDate = dateTimeAdapter.fromJson(reader)
        7 -> paymentOption = stringAdapter.fromJson(reader)
        8 -> expiryYear = intAdapter.fromJson(reader)
        9 -> expiryMonth = intAdapter.fromJson(reader)
        10 -> forceCvvRequest = boolAdapter.fromJson(reader)
        11 -> tokenExpired = boolAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Properties absent from the JSON stay null. For example, {"id":"t1"} gives a token with id t1
    // and the eleven other fields null, while {} throws a missing-property error for id.
    return PaymentToken(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        paymentMethodId = paymentMethodId,
        userId = userId,
        cardLast4Numbers = cardLast4Numbers,
        holderName = holderName,
        usedDate = usedDate,
        createdDate = createdDate,
        paymentOption = paymentOption,
        expiryYear = expiryYear,
        expiryMonth = expiryMonth,
        forceCvvRequest = forceCvvRequest,
        tokenExpired = tokenExpired
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaymentToken?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties are still handed to their sub-adapters, so whether their names appear in the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("paymentMethodId")
    stringAdapter.toJson(writer, value_.paymentMethodId)
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("cardLast4Numbers")
    stringAdapter.toJson(writer, value_.cardLast4Numbers)
    writer.name("holderName")
    stringAdapter.toJson(writer, value_.holderName)
    writer.name("usedDate")
    dateTimeAdapter.toJson(writer, value_.usedDate)
    writer.name("createdDate")
    dateTimeAdapter.toJson(writer, value_.createdDate)
    writer.name("paymentOption")
    stringAdapter.toJson(writer, value_.paymentOption)
    writer.name("expiryYear")
    intAdapter.toJson(writer, value_.expiryYear)
    writer.name("expiryMonth")
    intAdapter.toJson(writer, value_.expiryMonth)
    writer.name("forceCvvRequest")
    boolAdapter.toJson(writer, value_.forceCvvRequest)
    writer.name("tokenExpired")
    boolAdapter.toJson(writer, value_.tokenExpired)
    writer.endObject()
  }
}
