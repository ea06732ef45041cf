/*
 * Reads and writes an Instrument as a JSON object with eight known keys, each decoded by its own
 * delegate adapter obtained from Moshi at construction. Keys may come in any order, and unknown
 * keys are skipped. A repeated key overwrites the earlier value. Only "installments" is required:
 * the other seven fields stay null when absent or when they hold JSON null. toJson emits all eight
 * names in a fixed order.
 */
package com.raldeno.appservice.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InstrumentJsonAdapter(moshi: Moshi) : JsonAdapter<Instrument>() {
  /**
   * The position of each name here is the index returned by selectName, so this list and the when
   * branches in fromJson must stay in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amounts",
      "data",
      "installments",
      "method",
      "option",
      "payer",
      "shopperInteraction",
      "status")

  private val amountsAdapter: JsonAdapter<List<InstrumentAmount>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, InstrumentAmount::class.java),
      emptySet(), "amounts")

  private val dataAdapter: JsonAdapter<InstrumentData?> = moshi.adapter(InstrumentData::class.java,
      emptySet(), "data")

  private val installmentsAdapter: JsonAdapter<InstrumentInstallment> =
      moshi.adapter(InstrumentInstallment::class.java, emptySet(), "installments")

  /**
   * One String adapter serves both "method" and "option", since both are nullable strings.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "method")

  private val payerAdapter: JsonAdapter<Payer?> = moshi.adapter(Payer::class.java, emptySet(),
      "payer")

  private val shopperInteractionAdapter: JsonAdapter<ShopperInteraction?>
      = moshi.adapter(ShopperInteraction::class.java, emptySet(), "shopperInteraction")

  private val statusAdapter: JsonAdapter<Instrument.Status?> = moshi.adapter(Instrument.Status::class.java,
      emptySet(), "status")

  /**
   * For example, {"installments":{"quantity":2},"method":"Credit","foo":[1]} yields method
   * "Credit" and an installment of 2, skips "foo" and leaves the other fields null.
   */
  override fun fromJson(reader: JsonReader): Instrument {
    var amounts: List<InstrumentAmount>? = null
    var data: InstrumentData? = null
    var installments: InstrumentInstallment? = null
    var method: String? = null
    var option: String? = null
    var payer: Payer? = null
    var shopperInteraction: ShopperInteraction? = null
    var status: Instrument.Status? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> amounts = amountsAdapter.fromJson(reader)
        1 -> data = dataAdapter.fromJson(reader)
        // A JSON null here fails at once with unexpectedNull, while a missing key fails only after
        // the whole object is read, at the return below.
        2 -> installments = installmentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("installments", "installments", reader)
        3 -> method = stringAdapter.fromJson(reader)
        4 -> option = stringAdapter.fromJson(reader)
        5 -> payer = payerAdapter.fromJson(reader)
        6 -> shopperInteraction = shopperInteractionAdapter.fromJson(reader)
        7 -> status = statusAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader is positioned after this object for any enclosing
    // adapter.
    reader.endObject()
    return Instrument(
        amounts = amounts,
        data = data,
        installments = installments ?: throw Util.missingProperty("installments", "installments", reader),
        method = method,
        option = option,
        payer = payer,
        shopperInteraction = shopperInteraction,
        status = status
    )
  }

  /**
   * Writes each field through the same delegate adapter that reads it, so a written Instrument can
   * be read back by fromJson.
   */
  override fun toJson(writer: JsonWriter, value_: Instrument?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amounts")
    amountsAdapter.toJson(writer, value_.amounts)
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.name("installments")
    installmentsAdapter.toJson(writer, value_.installments)
    writer.name("method")
    stringAdapter.toJson(writer, value_.method)
    writer.name("option")
    stringAdapter.toJson(writer, value_.option)
    writer.name("payer")
    payerAdapter.toJson(writer, value_.payer)
    writer.name("shopperInteraction")
    shopperInteractionAdapter.toJson(writer, value_.shopperInteraction)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Instrument").append(')') }
}
