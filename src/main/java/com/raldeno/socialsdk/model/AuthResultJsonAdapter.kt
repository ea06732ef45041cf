/*
 * Converts AuthResult to and from JSON with Moshi, matching the code and appId names and skipping
 * unknown ones. Neither field has a default. A missing name throws once the object ends, and an
 * explicit null throws as soon as it is read.
 */
package com.raldeno.socialsdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthResultJsonAdapter(moshi: Moshi) : JsonAdapter<AuthResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "appId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun fromJson(reader: JsonReader): AuthResult {
    var code: String? = null
    var appId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // If a name repeats, the later value replaces the earlier one.
          code = stringAdapter.fromJson(reader)
          if (code == null) {
            throw Util.unexpectedNull("code", "code", reader)
          }
        }
        1 -> {
          appId = stringAdapter.fromJson(reader)
          if (appId == null) {
            throw Util.unexpectedNull("appId", "appId", reader)
          }
        }
      }
    }
    reader.endObject()
    // The checks run in parameter order, so when both fields are missing the error names code.
    return AuthResult(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        appId = appId ?: throw Util.missingProperty("appId", "appId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AuthResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("appId")
    stringAdapter.toJson(writer, value_.appId)
    writer.endObject()
  }

  /**
   * Capacity 32 matches the length of the text built below.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AuthResult").append(')') }
}
