/*
 * Reads and writes an InstrumentInstallment as a JSON object whose only recognised key is
 * "quantity", which must be present and must not be null. fromJson walks the object's keys through
 * the precomputed options table and passes each recognised value to a shared Int adapter. toJson
 * always writes the single quantity field.
 */
package com.raldeno.appservice.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InstrumentInstallmentJsonAdapter(moshi: Moshi) :
    JsonAdapter<InstrumentInstallment>() {
  private val options: JsonReader.Options = JsonReader.Options.of("quantity")

  private val quantityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "quantity")

  override fun fromJson(reader: JsonReader): InstrumentInstallment {
    // Starts as null so an absent key can be told apart after the loop; for example
    // {"quantity":3,"x":1} skips "x" and returns quantity 3, while {} fails at the return.
    var quantity: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> quantity = quantityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
            "quantity", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the next hasNext/selectName call
          // would read the unknown key's value as a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return InstrumentInstallment(
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader)
    )
  }

  /**
   * A null value is rejected rather than written as JSON null, so callers holding a nullable
   * installment need a nullSafe() wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: InstrumentInstallment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("quantity")
    quantityAdapter.toJson(writer, value_.quantity)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("InstrumentInstallment").append(')') }
}
