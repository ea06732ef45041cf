/*
 * Converts CreditCard.TypeData to and from a JSON object that holds a single required code string.
 * A null code or a missing key throws, so every TypeData this adapter returns has a non-null code.
 */
package com.raldeno.appservice.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreditCard_TypeDataJsonAdapter(moshi: Moshi) : JsonAdapter<CreditCard.TypeData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code")

  private val codeAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "code")

  /**
   * The capacity of 41 covers 21 prefix characters, 19 for CreditCard.TypeData and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CreditCard.TypeData").append(')') }

  override fun fromJson(reader: JsonReader): CreditCard.TypeData {
    var code: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null code fails here at once, and the reader is passed along so the error
        // can give its location.
        0 -> code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject requires every member to have been consumed, which the skip branch ensures for
    // unknown keys.
    reader.endObject()
    return CreditCard.TypeData(
        code = code ?: throw Util.missingProperty("code", "code", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: CreditCard.TypeData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    codeAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
