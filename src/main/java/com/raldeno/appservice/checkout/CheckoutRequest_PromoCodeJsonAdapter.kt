/*
 * Converts between CheckoutRequest.PromoCode and a JSON object holding one string field, code.
 * Reading rejects a null or absent code and ignores any other key; writing emits just that key.
 */
package com.raldeno.appservice.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckoutRequest_PromoCodeJsonAdapter(moshi: Moshi) :
    JsonAdapter<CheckoutRequest.PromoCode>() {
  val options: JsonReader.Options = JsonReader.Options.of("code")

  val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

  public override fun fromJson(reader: JsonReader): CheckoutRequest.PromoCode {
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // 0 is code, the only name in options; every other name yields -1.
        0 -> {
             code = codeAdapter.fromJson(reader)
             if (code == null) {
                 throw Util.unexpectedNull("code", "code", reader)
             }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} reaches this point with code still null and fails with missingProperty.
    if (code == null) {
        throw Util.missingProperty("code", "code", reader)
    }

    return CheckoutRequest.PromoCode(
        code = code
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CheckoutRequest.PromoCode?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    codeAdapter.toJson(writer, value_.code)
    writer.endObject()
  }

  public override fun toString(): String {
    // The capacity 47 matches the built text: 21 for the prefix, 25 for the class name and 1 for
    // the closing parenthesis.
    return buildString(47) {
        append("GeneratedJsonAdapter(").append("CheckoutRequest.PromoCode").append(')')
    }
  }
}
