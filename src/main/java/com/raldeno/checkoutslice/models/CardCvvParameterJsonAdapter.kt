/*
 * Converts CardCvvParameter to and from JSON objects with the keys paymentMethodId and
 * paymentCardId. fromJson records in a bit mask which keys it has read. When both keys appear, it
 * calls the primary constructor. Otherwise it passes the mask to the Kotlin defaults constructor,
 * so absent properties take their declared defaults. toJson always writes both keys, through the
 * same string adapter.
 */
package com.raldeno.checkoutslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CardCvvParameterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CardCvvParameter>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paymentMethodId",
      "paymentCardId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "paymentMethodId")

  @Volatile
  private var cachedConstructor: Constructor<CardCvvParameter>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CardCvvParameter)"

  override fun fromJson(reader: JsonReader): CardCvvParameter {
    var result0: String? = null
    var result1: String? = null
    // All bits start set; reading paymentMethodId clears bit 0 and reading paymentCardId clears
    // bit 1.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          result0 = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x1.inv())
        }
        1 -> {
          result1 = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x2.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped with their values, so extra fields do not fail the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both low bits are cleared only when both keys were read. If only paymentCardId was read, the
    // mask is 0xfffffffd and the defaults constructor is used.
    if (mask0 == 0xfffffffc.toInt()) {
      return CardCvvParameter(
          paymentMethodId = result0,
          paymentCardId = result1
      )
    }
    // The reflective lookup runs once and is then cached; the Volatile field makes the cached
    // value visible across threads.
    val localConstructor: Constructor<CardCvvParameter> = this.cachedConstructor
        ?: CardCvvParameter::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
    // Set bits in the mask tell the defaults constructor which parameters to replace with their
    // defaults; the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        result0,
        result1,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CardCvvParameter?) {
    // A null value is rejected outright; callers must wrap the adapter with nullSafe to write
    // null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paymentMethodId")
    stringAdapter.toJson(writer, value_.paymentMethodId)
    writer.name("paymentCardId")
    stringAdapter.toJson(writer, value_.paymentCardId)
    writer.endObject()
  }
}
