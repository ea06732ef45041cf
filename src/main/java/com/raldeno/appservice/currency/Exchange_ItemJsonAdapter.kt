/*
 * Reads and writes Exchange.Item as a JSON object for Moshi, following the same approach as the
 * Exchange adapter. Unlike Exchange, no member is required here. Currency may be absent or null,
 * and an absent value is filled with 0.0 by the defaults constructor. That constructor is looked
 * up reflectively the first time it is needed and then cached.
 */
package com.raldeno.appservice.currency

import com.raldeno.appkit.moshi.NotNullDouble
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Exchange_ItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Exchange.Item>() {
  /**
   * Index 0 is currency and 1 is value; any other key maps to -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "value")

  private val currencyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currency")

  /**
   * Uses the NotNullDouble qualifier, matching the annotation on the value field.
   */
  private val valueAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.javaPrimitiveType!!, setOf(NotNullDouble()), "value")

  @Volatile
  private var constructorRef: Constructor<Exchange.Item>? = null

  override fun fromJson(reader: JsonReader): Exchange.Item {
    var currency: String? = null
    var value: Double = 0.0
    // Bit 1 tracks value, the second constructor parameter; currency has no default, so only that
    // bit is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null currency is kept as null rather than rejected.
        0 -> currency = currencyAdapter.fromJson(reader)
        1 -> {
          val value__ = valueAdapter.fromJson(reader)
          if (value__ == null) {
            throw Util.unexpectedNull("value__", "value", reader)
          } else {
            value = value__
          }
          // After this, mask0 equals 0xfffffffd, which selects the direct constructor below.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"currency":"X"} keeps mask0 at -1 and yields an Item with value 0.0 through
    // reflection; {"currency":"X","value":1.5} builds directly with 1.5.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Exchange.Item(
          currency = currency,
          value = value
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Exchange.Item> = this.constructorRef ?:
          Exchange.Item::class.java.getDeclaredConstructor(String::class.java,
          Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Because bit 1 is still set in mask0, the passed value is ignored in favor of the declared
      // default.
      return localConstructor.newInstance(
        currency,
        value,
        mask0,
        null
      )
    }
  }

  /**
   * Keys are written in the same order as the options list, currency then value.
   */
  override fun toJson(writer: JsonWriter, value_: Exchange.Item?) {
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

  override fun toString(): String = "GeneratedJsonAdapter(Exchange.Item)"
}
