/*
 * Converts Installment to and from JSON objects with Moshi, reading the five known keys through
 * one Int adapter and one shared Double adapter, qualified with NotNullInt and NotNullDouble.
 * fromJson records which keys appeared in a bitmask. When all five are present it calls the
 * primary constructor. Otherwise it uses Kotlin's synthetic default-argument constructor, found by
 * reflection once and cached in constructorRef. toJson writes all five properties in a fixed
 * order.
 */
package com.raldeno.appservice.payment

import com.raldeno.appkit.moshi.NotNullDouble
import com.raldeno.appkit.moshi.NotNullInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InstallmentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Installment>() {
  /**
   * Option indexes 0 to 4 are the when branches in fromJson, so reordering these names requires
   * reordering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("number", "serviceFee",
      "amountExclServiceFee", "amountInclServiceFee", "rate")

  private val integerAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      setOf(NotNullInt()), "number")

  /**
   * One Double adapter serves all four Double properties; the name passed here is serviceFee
   * alone.
   */
  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter<Double>(Double::class.javaPrimitiveType, setOf(NotNullDouble()),
          "serviceFee")

  /**
   * Cached after the first reflective lookup; threads racing here each look it up and store the
   * same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Installment>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "Installment" + ")"

  override fun fromJson(reader: JsonReader): Installment {
    // Each property read clears its bit; remaining set bits mark properties left at their defaults.
    var mask0 = -1
    var number: Int? = 0
    var serviceFee: Double? = 0.0
    var amountExclServiceFee: Double? = 0.0
    var amountInclServiceFee: Double? = 0.0
    var rate: Double? = 0.0
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value; its bit is already cleared, so the mask is
      // unchanged.
      when (reader.selectName(options)) {
        0 -> {
          val value = integerAdapter.fromJson(reader)
          if (value == null) {
            // An explicit JSON null throws rather than falling back to the default.
            throw Util.unexpectedNull("number", "number", reader)
          } else {
            mask0 = mask0 and 0x1.inv()
            number = value
          }
        }
        1 -> {
          val value = doubleAdapter.fromJson(reader)
          if (value == null) {
            throw Util.unexpectedNull("serviceFee", "serviceFee", reader)
          } else {
            mask0 = mask0 and 0x2.inv()
            serviceFee = value
          }
        }
        2 -> {
          val value = doubleAdapter.fromJson(reader)
          if (value == null) {
            throw Util.unexpectedNull("amountExclServiceFee", "amountExclServiceFee", reader)
          } else {
            mask0 = mask0 and 0x4.inv()
            amountExclServiceFee = value
          }
        }
        3 -> {
          val value = doubleAdapter.fromJson(reader)
          if (value == null) {
            throw Util.unexpectedNull("amountInclServiceFee", "amountInclServiceFee", reader)
          } else {
            mask0 = mask0 and 0x8.inv()
            amountInclServiceFee = value
          }
        }
        4 -> {
          val value = doubleAdapter.fromJson(reader)
          if (value == null) {
            throw Util.unexpectedNull("rate", "rate", reader)
          } else {
            mask0 = mask0 and 0x10.inv()
            rate = value
          }
        }
        -1 -> {
          // Unrecognized keys are skipped along with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All five properties present: call the primary constructor directly.
    return if (mask0 == -32) {
      // Example: reading all five keys clears bits 0x1 through 0x10, and -1 with 0x1F cleared is
      // -32.
      Installment(
          number = number!!,
          serviceFee = serviceFee!!,
          amountExclServiceFee = amountExclServiceFee!!,
          amountInclServiceFee = amountInclServiceFee!!,
          rate = rate!!
      )
    } else {
      // Example: with rate missing, bit 0x10 stays set, so mask0 is -16. The synthetic
      // constructor, given that mask and a null marker, uses rate's default 0.0.
      val localConstructor = this.constructorRef
          ?: Installment::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Double::class.javaPrimitiveType,
              Double::class.javaPrimitiveType,
              Double::class.javaPrimitiveType,
              Double::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)!!
              .also { this.constructorRef = it }

      localConstructor.newInstance(
          number, serviceFee, amountExclServiceFee, amountInclServiceFee,
          rate, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Installment?) {
    // Writing a null Installment throws; callers wanting null output must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    integerAdapter.toJson(writer, value_.number)
    writer.name("serviceFee")
    doubleAdapter.toJson(writer, value_.serviceFee)
    writer.name("amountExclServiceFee")
    doubleAdapter.toJson(writer, value_.amountExclServiceFee)
    writer.name("amountInclServiceFee")
    doubleAdapter.toJson(writer, value_.amountInclServiceFee)
    writer.name("rate")
    doubleAdapter.toJson(writer, value_.rate)
    writer.endObject()
  }
}
