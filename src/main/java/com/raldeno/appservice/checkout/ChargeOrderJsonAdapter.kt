/*
 * Converts ChargeOrder to and from JSON by hand, and hands each field to a Moshi adapter built
 * once in the constructor. Reading walks the names in the object, matches each one by index
 * against a fixed option list and fills a local variable, then builds the data class at the end.
 * Writing emits all seven names in a fixed order.
 */
package com.raldeno.appservice.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ChargeOrderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChargeOrder>() {
  /**
   * selectName returns the position of a name in this list, so the branch numbers in fromJson
   * depend on this exact order; reordering one without the other puts values into the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cancelUrl",
      "confirmPaymentAction", "id", "redirectUrl", "returnUrl", "status", "chargeInstruments")

  /**
   * This one adapter serves all four string fields: cancelUrl, id, redirectUrl and returnUrl.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cancelUrl")

  private val confirmPaymentActionAdapter: JsonAdapter<ChargeOrder.ConfirmPaymentAction?> =
      moshi.adapter(ChargeOrder.ConfirmPaymentAction::class.java, emptySet(), "confirmPaymentAction")

  private val statusAdapter: JsonAdapter<ChargeOrder.Status?> = moshi.adapter(
      ChargeOrder.Status::class.java, emptySet(), "status")

  /**
   * The adapter is built from a parameterized type, so the elements of the list decode as
   * ChargeInstrument.
   */
  private val chargeInstrumentsAdapter: JsonAdapter<List<ChargeOrder.ChargeInstrument>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ChargeOrder.ChargeInstrument::class.java), emptySet(), "chargeInstruments")

  /**
   * No field is required: a name that never appears leaves its variable null, and a name that
   * repeats in the input keeps its last value.
   */
  override fun fromJson(reader: JsonReader): ChargeOrder {
    reader.beginObject()
    var cancelUrl: String? = null
    var confirmPaymentAction: ChargeOrder.ConfirmPaymentAction? = null
    var id: String? = null
    var redirectUrl: String? = null
    var returnUrl: String? = null
    var status: ChargeOrder.Status? = null
    var chargeInstruments: List<ChargeOrder.ChargeInstrument>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> cancelUrl = stringAdapter.fromJson(reader)
        1 -> confirmPaymentAction = confirmPaymentActionAdapter.fromJson(reader)
        2 -> id = stringAdapter.fromJson(reader)
        3 -> redirectUrl = stringAdapter.fromJson(reader)
        4 -> returnUrl = stringAdapter.fromJson(reader)
        5 -> status = statusAdapter.fromJson(reader)
        6 -> chargeInstruments = chargeInstrumentsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChargeOrder(
        cancelUrl = cancelUrl,
        confirmPaymentAction = confirmPaymentAction,
        id = id,
        redirectUrl = redirectUrl,
        returnUrl = returnUrl,
        status = status,
        chargeInstruments = chargeInstruments
    )
  }

  /**
   * Every field is written even when it is null, by passing null to the field adapter; whether the
   * name then shows up in the output depends on the writer's null setting.
   */
  override fun toJson(writer: JsonWriter, value: ChargeOrder?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cancelUrl")
    stringAdapter.toJson(writer, value.cancelUrl)
    writer.name("confirmPaymentAction")
    confirmPaymentActionAdapter.toJson(writer, value.confirmPaymentAction)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("redirectUrl")
    stringAdapter.toJson(writer, value.redirectUrl)
    writer.name("returnUrl")
    stringAdapter.toJson(writer, value.returnUrl)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("chargeInstruments")
    chargeInstrumentsAdapter.toJson(writer, value.chargeInstruments)
    writer.endObject()
  }

  /**
   * 33 is the exact length of GeneratedJsonAdapter(ChargeOrder): 21 + 11 + 1.
   */
  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("ChargeOrder").append(')')
  }
}
