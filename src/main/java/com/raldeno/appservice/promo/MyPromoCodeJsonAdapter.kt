/*
 * Converts MyPromoCode to and from a JSON object with optional "code" and "id" string keys.
 * Absent, null and unknown keys are all accepted, so {} reads as MyPromoCode(null, null).
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * {@link JsonAdapter} for {@link MyPromoCode}.
 */
public class MyPromoCodeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MyPromoCode>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "id")

  /**
   * One nullable string adapter serves both fields, because both have the type String?.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
      "code")

  /**
   * The capacity of 33 is 21 for the prefix, 11 for "MyPromoCode" and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("MyPromoCode").append(')') }

  public override fun fromJson(reader: JsonReader): MyPromoCode {
    var code: String? = null
    var id: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          code = stringAdapter.fromJson(reader)
        }
        1 -> {
          id = stringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return MyPromoCode(
        code = code,
        id = id
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MyPromoCode?) {
    // Only a null MyPromoCode itself is rejected. Null fields inside it are passed on to the
    // string adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
