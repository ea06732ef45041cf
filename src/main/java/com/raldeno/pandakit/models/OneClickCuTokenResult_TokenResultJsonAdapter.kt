/*
 * Reads and writes the nested resultData object as OneClickCuTokenResult.TokenResult. fromJson
 * matches each key against the options list and skips unknown keys together with their values. It
 * builds the result from whatever was found and leaves absent fields null. toJson writes all four
 * keys in a fixed order and rejects a null value.
 */
package com.raldeno.pandakit.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OneClickCuTokenResult_TokenResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OneClickCuTokenResult.TokenResult>() {
  /**
   * The indices 0 to 3 from selectName follow this order, so reordering it would route values into
   * the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fakeMobile", "accessCode",
      "operator", "exp")

  /**
   * One String adapter serves both fakeMobile and accessCode.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "fakeMobile")

  private val operatorAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "operator")

  /**
   * Boxed types match the nullable Long? and Int? declared for exp and operator.
   */
  private val expAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "exp")

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("OneClickCuTokenResult.TokenResult").append(')') }

  override fun fromJson(reader: JsonReader): OneClickCuTokenResult.TokenResult {
    var fakeMobile: String? = null
    var accessCode: String? = null
    var operator: Int? = null
    var exp: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> fakeMobile = stringAdapter.fromJson(reader)
        1 -> accessCode = stringAdapter.fromJson(reader)
        2 -> operator = operatorAdapter.fromJson(reader)
        3 -> exp = expAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing or repeated key is not an error: absent fields stay null and the last occurrence
    // wins.
    return OneClickCuTokenResult.TokenResult(
        fakeMobile = fakeMobile,
        accessCode = accessCode,
        operator = operator,
        exp = exp
    )
  }

  override fun toJson(writer: JsonWriter, value: OneClickCuTokenResult.TokenResult?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fakeMobile")
    stringAdapter.toJson(writer, value.fakeMobile)
    writer.name("accessCode")
    stringAdapter.toJson(writer, value.accessCode)
    writer.name("operator")
    operatorAdapter.toJson(writer, value.operator)
    writer.name("exp")
    expAdapter.toJson(writer, value.exp)
    writer.endObject()
  }
}
