/*
 * Reads and writes Exchange as a JSON object for Moshi. fromJson collects base, value and
 * exchanges into locals and records in mask0 whether value appeared. It then picks a constructor:
 * the plain one when value was read, or otherwise the defaults constructor, looked up reflectively
 * once and cached, so that Exchange supplies 0.0. toJson emits base, value and exchanges in that
 * order.
 */
package com.raldeno.appservice.currency

import com.raldeno.appkit.moshi.NotNullDouble
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExchangeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Exchange>() {
  private val options: JsonReader.Options = JsonReader.Options.of("base", "value", "exchanges")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "base")

  /**
   * Requested with the NotNullDouble qualifier, so Moshi resolves whatever adapter is registered
   * for that qualified primitive double.
   */
  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.javaPrimitiveType!!, setOf(NotNullDouble()), "value")

  /**
   * Each list element is read through whatever adapter Moshi holds for Exchange.Item.
   */
  private val listAdapter: JsonAdapter<List<Exchange.Item>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Exchange.Item::class.java), emptySet(),
      "exchanges")

  /**
   * Volatile so that a constructor cached by one thread is seen by others; two threads racing here
   * may both perform the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Exchange>? = null

  override fun fromJson(reader: JsonReader): Exchange {
    var base: String? = null
    var value: Double = 0.0
    var exchanges: List<Exchange.Item>? = null
    // All bits start set; bit 1 stands for the constructor's second parameter, value, and is
    // cleared once value is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null base fails immediately, while a missing base fails only after endObject.
        0 -> base = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("base", "base",
            reader)
        1 -> {
          val value__ = doubleAdapter.fromJson(reader)
          if (value__ == null) {
            // A present but null value is an error rather than falling back to the 0.0 default.
            throw Util.unexpectedNull("value__", "value", reader)
          } else {
            value = value__
          }
          // Clears bit 1: -1 becomes 0xfffffffd, the only state the direct-constructor path below
          // accepts.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> exchanges = listAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"base":"X"} leaves mask0 at -1, so the reflective branch runs and value becomes
    // 0.0; adding "value":2.5 takes this branch with 2.5.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
       return Exchange(
          base = base ?: throw Util.missingProperty("base", "base", reader),
          value = value,
          exchanges = exchanges
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Exchange> = this.constructorRef ?:
          Exchange::class.java.getDeclaredConstructor(String::class.java, Double::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
           Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the defaults constructor's layout: the three fields, then mask0 telling
      // it which defaults to apply, then a null marker.
      return localConstructor.newInstance(
        base ?: throw Util.missingProperty("base", "base", reader),
        value,
        exchanges,
        mask0,
        null
      )
    }
  }

  /**
   * Value is written even when it came from the default, and exchanges goes through listAdapter
   * even when null.
   */
  override fun toJson(writer: JsonWriter, value_: Exchange?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("base")
    stringAdapter.toJson(writer, value_.base)
    writer.name("value")
    doubleAdapter.toJson(writer, value_.value)
    writer.name("exchanges")
    listAdapter.toJson(writer, value_.exchanges)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Exchange)"
}
