/*
 * Converts InstrumentData to and from a JSON object for Moshi. fromJson reads up to eleven string
 * fields by name into locals, passing each through one shared string adapter and skipping unknown
 * names. It records in mask0 which of the eleven names appeared. When all eleven are present it
 * calls the primary constructor. Otherwise it calls a defaults constructor, looked up by
 * reflection once and cached, so that the absent parameters get their declared defaults. toJson
 * writes every property in the same fixed order.
 */
package com.raldeno.appservice.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InstrumentDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InstrumentData>() {
  /**
   * Position in this list is the branch index in fromJson; adding a property means adding a name
   * here, a branch, a mask bit and a constructor argument in matching order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardCavv", "cardCvv",
      "cardEci", "cardExpiryMonth", "cardExpiryYear", "cardHolderName", "cardNumber", "cardXid",
      "creditUserId", "giftCardCsc", "giftCardNumber")

  /**
   * One adapter serves all eleven string properties, since they share the same type and no
   * qualifiers.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cardCavv")

  /**
   * Cached after the first partial object so that the reflective lookup runs once; volatile makes
   * the cached value visible across threads.
   */
  @Volatile
  private var cachedConstructor: Constructor<InstrumentData>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("InstrumentData").append(')') }

  override fun fromJson(reader: JsonReader): InstrumentData {
      var cardCavv: String? = null
      var cardCvv: String? = null
      var cardEci: String? = null
      var cardExpiryMonth: String? = null
      var cardExpiryYear: String? = null
      var cardHolderName: String? = null
      var cardNumber: String? = null
      var cardXid: String? = null
      var creditUserId: String? = null
      var giftCardCsc: String? = null
      var giftCardNumber: String? = null
      // Bit i is cleared when the name at options index i is read. An explicit JSON null still
      // counts as present and is passed through as given.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
              cardCavv = stringAdapter.fromJson(reader)
              // Each branch clears its own bit: 0x1 for index 0, doubling up to 0x400 for index
              // 10.
              mask0 = mask0 and 0x1.inv()
          }
          1 -> {
              cardCvv = stringAdapter.fromJson(reader)
              mask0 = mask0 and 0x2.inv()
          }
          2 -> {
              cardEci = stringAdapter.fromJson(reader)
              mask0 = mask0 and 0x4.inv()
          }
          3 -> {
              cardExpiryMonth = stringAdapter.fromJson(reader)
              mask0 = mask0 and 0x8.inv()
          }
          4 -> {
              cardExpiryYear = stringAdapter.fromJson(reader)
              mask0 = mask0 and 0x10.inv()
          }
          5 -> {
              cardHolderName = stringAdapter.fromJson(reader)
              mask0 = mask0 and 0x20.inv()
          }
          6 -> {
              cardNumber = stringAdapter.fromJson(reader)
              mask0 = mask0 and 0x40.inv()
          }
          7 -> {
              cardXid = stringAdapter.fromJson(reader)
              mask0 = mask0 and 0x80.inv()
          }
          8 -> {
              creditUserId = stringAdapter.fromJson(reader)
              mask0 = mask0 and 0x100.inv()
          }
          9 -> {
              giftCardCsc = stringAdapter.fromJson(reader)
              mask0 = mask0 and 0x200.inv()
          }
          10 -> {
              giftCardNumber = stringAdapter.fromJson(reader)
              mask0 = mask0 and 0x400.inv()
          }
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Equal only when the low eleven bits are all cleared. For example, JSON with only
      // cardNumber leaves mask0 at 0xFFFFFFBF, so the defaults constructor is used and the other
      // ten parameters get their defaults.
      if (mask0 == 0xfffff800.toInt()) {
          // Every parameter with a default was read, so the primary constructor can be
          // called directly.
          return InstrumentData(
              cardCavv = cardCavv,
              cardCvv = cardCvv,
              cardEci = cardEci,
              cardExpiryMonth = cardExpiryMonth,
              cardExpiryYear = cardExpiryYear,
              cardHolderName = cardHolderName,
              cardNumber = cardNumber,
              cardXid = cardXid,
              creditUserId = creditUserId,
              giftCardCsc = giftCardCsc,
              giftCardNumber = giftCardNumber)
      }
      // Some parameters with defaults are absent, we need to use the constructor
      // that declares default params and let it apply them
      val localConstructor = this.cachedConstructor ?: InstrumentData::class.java
              .getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // Arguments follow the declared parameter order, then the mask and a null for the marker
      // parameter; the types listed in getDeclaredConstructor must match these one for one.
      return localConstructor.newInstance(
          cardCavv,
          cardCvv,
          cardEci,
          cardExpiryMonth,
          cardExpiryYear,
          cardHolderName,
          cardNumber,
          cardXid,
          creditUserId,
          giftCardCsc,
          giftCardNumber,
          mask0,
          null
      )
    }

  /**
   * A null root throws at once; otherwise all eleven names are written, with null values handed to
   * stringAdapter rather than skipped here.
   */
  override fun toJson(writer: JsonWriter, value_: InstrumentData?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("cardCavv")
      stringAdapter.toJson(writer, value_.cardCavv)

      writer.name("cardCvv")
      stringAdapter.toJson(writer, value_.cardCvv)

      writer.name("cardEci")
      stringAdapter.toJson(writer, value_.cardEci)

      writer.name("cardExpiryMonth")
      stringAdapter.toJson(writer, value_.cardExpiryMonth)

      writer.name("cardExpiryYear")
      stringAdapter.toJson(writer, value_.cardExpiryYear)

      writer.name("cardHolderName")
      stringAdapter.toJson(writer, value_.cardHolderName)

      writer.name("cardNumber")
      stringAdapter.toJson(writer, value_.cardNumber)

      writer.name("cardXid")
      stringAdapter.toJson(writer, value_.cardXid)

      writer.name("creditUserId")
      stringAdapter.toJson(writer, value_.creditUserId)

      writer.name("giftCardCsc")
      stringAdapter.toJson(writer, value_.giftCardCsc)

      writer.name("giftCardNumber")
      stringAdapter.toJson(writer, value_.giftCardNumber)

      writer.endObject()
  }
}
