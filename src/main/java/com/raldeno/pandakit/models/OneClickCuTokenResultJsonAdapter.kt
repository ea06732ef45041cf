/*
 * Reads and writes the JSON object of OneClickCuTokenResult. The nested resultData is handed to
 * the TokenResult adapter that the given Moshi supplies. The delegate adapters are fetched once at
 * construction and reused on every call. fromJson passes over the object once and keeps the last
 * value for a repeated key, while toJson always emits the same four keys in the same order.
 */
package com.raldeno.pandakit.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OneClickCuTokenResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OneClickCuTokenResult>() {
  /**
   * selectName returns a key's index in this list, so this order must match the 0 to 3 branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("resultCode", "resultMsg",
      "resultData", "seq")

  /**
   * The boxed Integer type matches the nullable Int? field, so resultCode can hold null.
   */
  private val resultCodeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "resultCode")

  private val resultMsgAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "resultMsg")

  private val resultDataAdapter: JsonAdapter<OneClickCuTokenResult.TokenResult?> =
      moshi.adapter(OneClickCuTokenResult.TokenResult::class.java, emptySet(), "resultData")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("OneClickCuTokenResult").append(')') }

  override fun fromJson(reader: JsonReader): OneClickCuTokenResult {
    var resultCode: Int? = null
    var resultMsg: String? = null
    var resultData: OneClickCuTokenResult.TokenResult? = null
    var seq: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> resultCode = resultCodeAdapter.fromJson(reader)
        1 -> resultMsg = resultMsgAdapter.fromJson(reader)
        2 -> resultData = resultDataAdapter.fromJson(reader)
        // seq is a String too, so it reuses the String adapter built for resultMsg.
        3 -> seq = resultMsgAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key missing from the input leaves its field null, so no key is required.
    return OneClickCuTokenResult(
        resultCode = resultCode,
        resultMsg = resultMsg,
        resultData = resultData,
        seq = seq
    )
  }

  override fun toJson(writer: JsonWriter, value: OneClickCuTokenResult?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("resultCode")
    resultCodeAdapter.toJson(writer, value.resultCode)
    writer.name("resultMsg")
    resultMsgAdapter.toJson(writer, value.resultMsg)
    writer.name("resultData")
    resultDataAdapter.toJson(writer, value.resultData)
    writer.name("seq")
    resultMsgAdapter.toJson(writer, value.seq)
    writer.endObject()
  }
}
