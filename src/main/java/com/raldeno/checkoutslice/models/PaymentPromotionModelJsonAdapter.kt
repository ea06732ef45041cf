/*
 * Reads and writes a PaymentPromotionModel as a JSON object with two required keys, "tc" and
 * "promotionTC". Each value is handed to a Moshi adapter that is looked up once, when this adapter
 * is built. fromJson matches key names against a prebuilt options table and skips unknown keys. It
 * throws if either key is missing or null. toJson writes both keys in a fixed order and rejects a
 * null model.
 */
package com.raldeno.checkoutslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PaymentPromotionModelJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentPromotionModel>() {
  /**
   * The indexes 0 and 1 returned by selectName follow this order, so reordering these names breaks
   * the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tc", "promotionTC")

  private val tcAdapter: JsonAdapter<TermsAndConditionsItem.TermsAndConditions> =
      moshi.adapter<TermsAndConditionsItem.TermsAndConditions>(TermsAndConditionsItem.TermsAndConditions::class.java,
      emptySet(), "tc")

  private val promotionTCAdapter: JsonAdapter<List<TermsAndConditionsItem.PaymentPromotionTC>> =
      moshi.adapter<List<TermsAndConditionsItem.PaymentPromotionTC>>(Types.newParameterizedType(List::class.java,
      TermsAndConditionsItem.PaymentPromotionTC::class.java), emptySet(), "promotionTC")

  override fun fromJson(reader: JsonReader): PaymentPromotionModel {
    var tc: TermsAndConditionsItem.TermsAndConditions? = null
    var promotionTC: List<TermsAndConditionsItem.PaymentPromotionTC>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here at once, instead of leaving tc unset to be reported as
        // missing later.
        0 -> tc = tcAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tc", "tc", reader)
        1 -> promotionTC = promotionTCAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promotionTC", "promotionTC", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, input of {"tc":{...}} with no promotionTC key is fully consumed, then throws
    // missingProperty for promotionTC here.
    return PaymentPromotionModel(
        tc = tc ?: throw Util.missingProperty("tc", "tc", reader),
        promotionTC = promotionTC ?: throw Util.missingProperty("promotionTC", "promotionTC", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaymentPromotionModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tc")
    tcAdapter.toJson(writer, value_.tc)
    writer.name("promotionTC")
    promotionTCAdapter.toJson(writer, value_.promotionTC)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("PaymentPromotionModel").append(')') }
}
