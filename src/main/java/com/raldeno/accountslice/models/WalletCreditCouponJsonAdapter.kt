/*
 * Converts WalletCreditCoupon to and from JSON through Moshi by delegating its single couponTags
 * property to a List<CouponTag> adapter. Unlike the banner adapters, this property is mandatory,
 * so reading fails when the key is missing or its value is null.
 */
package com.raldeno.accountslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WalletCreditCouponJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WalletCreditCoupon>() {
  private val options: JsonReader.Options = JsonReader.Options.of("couponTags")

  private val couponTagsAdapter: JsonAdapter<List<CouponTag>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CouponTag::class.java), emptySet(),
      "couponTags")

  /**
   * A capacity of 40 fits the prefix (21), the class name (18) and the closing paren (1) exactly.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("WalletCreditCoupon").append(')') }

  override fun fromJson(reader: JsonReader): WalletCreditCoupon {
    reader.beginObject()
    var couponTags: List<CouponTag>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, while an empty array is accepted as an empty list.
        0 -> couponTags = couponTagsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("couponTags",
            "couponTags", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, the local is still null and missingProperty reports it.
    return WalletCreditCoupon(
        couponTags = couponTags ?: throw Util.missingProperty("couponTags", "couponTags", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WalletCreditCoupon?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("couponTags")
    couponTagsAdapter.toJson(writer, value.couponTags)
    writer.endObject()
  }
}
