/*
 * Converts InstrumentAmount to and from a JSON object for Moshi. fromJson matches each name
 * against a fixed table and hands the value to an adapter for its type. It clears one bit in mask0
 * for each of classification, refundedValue and settledValue that it reads. It then builds the
 * object with the primary constructor when all three were seen, or otherwise with a reflectively
 * looked-up defaults constructor that it caches. toJson writes the four properties back in a fixed
 * order.
 */
package com.raldeno.appservice.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InstrumentAmountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InstrumentAmount>() {
  /**
   * The index of each name is the branch number in fromJson's when, so reordering this list
   * changes which variable each value lands in.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("classification",
      "refundedValue", "settledValue", "value")

  private val classificationAdapter: JsonAdapter<InstrumentAmount.InstrumentClassification> =
      moshi.adapter(InstrumentAmount.InstrumentClassification::class.java, emptySet(),
      "classification")

  /**
   * Boxed Double, so the result may be null; refundedValue and settledValue both use this one
   * adapter.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "refundedValue")

  /**
   * Primitive Double; a null from it is rejected in fromJson rather than stored.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "value")

  /**
   * Volatile so that a lookup done on one thread is seen by others; if two threads race, both
   * store the same constructor.
   */
  @Volatile
  private var cachedConstructor: Constructor<InstrumentAmount>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("InstrumentAmount").append(')') }

  override fun fromJson(reader: JsonReader): InstrumentAmount {
      var classification: InstrumentAmount.InstrumentClassification? = null
      var refundedValue: Double? = null
      var settledValue: Double? = null
      var value__: Double? = null
      // Starts with all bits set; bit 0, 1 and 2 are cleared when classification, refundedValue
      // and settledValue are read, even as JSON null.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
              classification = classificationAdapter.fromJson(reader)
              mask0 = mask0 and 0x1.inv()
          }
          1 -> {
              refundedValue = nullableDoubleAdapter.fromJson(reader)

              mask0 = mask0 and 0x2.inv()
          }
          2 -> {
              settledValue = nullableDoubleAdapter.fromJson(reader)

              mask0 = mask0 and 0x4.inv()
          }
          3 -> {
              // value has no mask bit: an explicit JSON null throws here, and an absent name is
              // caught later when value__ is still null.
              value__ = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                  "value", reader)
          }
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Equal only when the low three bits are cleared. For example, with only classification and
      // value present, mask0 is 0xFFFFFFFE, so the defaults path is taken.
      if (mask0 == 0xfffffff8.toInt()) {
          // Every parameter with a default was read, so the primary constructor can be
          // called directly.
          return InstrumentAmount(
              classification = classification,
              refundedValue = refundedValue,
              settledValue = settledValue,
              value = value__ ?: throw Util.missingProperty("value__", "value", reader))
      }
      // Some parameters with defaults are absent, we need to use the constructor
      // that declares default params and let it apply them
      val localConstructor = this.cachedConstructor ?: InstrumentAmount::class.java
              .getDeclaredConstructor(InstrumentAmount.InstrumentClassification::class.java,
              Double::class.javaObjectType, Double::class.javaObjectType,
              Double::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.cachedConstructor = it
      }
      // The set bits in mask0 tell this constructor which parameters to fill with their defaults;
      // the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          classification,
          refundedValue,
          settledValue,
          value__ ?: throw Util.missingProperty("value__", "value", reader),
          mask0,
          null
      )
    }

  /**
   * The root value must be non-null; each property name is written even when its value is null.
   */
  override fun toJson(writer: JsonWriter, value_: InstrumentAmount?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("classification")
      classificationAdapter.toJson(writer, value_.classification)

      writer.name("refundedValue")
      nullableDoubleAdapter.toJson(writer, value_.refundedValue)

      writer.name("settledValue")
      nullableDoubleAdapter.toJson(writer, value_.settledValue)

      writer.name("value")
      doubleAdapter.toJson(writer, value_.value)

      writer.endObject()
  }
}
