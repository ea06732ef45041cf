/*
 * Reads and writes WeChatAuthToken as a JSON object whose six keys are matched by their index in
 * options. Every field is optional. fromJson leaves absent keys null, skips unknown ones and never
 * fails for a missing key. toJson writes all six keys in a fixed order.
 */
package com.raldeno.appservice.external

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WeChatAuthTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WeChatAuthToken>() {
  /**
   * Indices 0 to 5 follow this key order and must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "expiresIn",
      "openId", "refreshToken", "scope", "unionId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  /**
   * The boxed Long class is used so that a JSON null can be read into the nullable expiresIn.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "expiresIn")

  override fun fromJson(reader: JsonReader): WeChatAuthToken {
    var accessToken: String? = null
    var expiresIn: Long? = null
    var openId: String? = null
    var refreshToken: String? = null
    var scope: String? = null
    var unionId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // One String adapter serves all five text fields, and unlike the login adapter, no field
        // here is checked for null.
        0 -> accessToken = stringAdapter.fromJson(reader)
        1 -> expiresIn = longAdapter.fromJson(reader)
        2 -> openId = stringAdapter.fromJson(reader)
        3 -> refreshToken = stringAdapter.fromJson(reader)
        4 -> scope = stringAdapter.fromJson(reader)
        5 -> unionId = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WeChatAuthToken(
        accessToken = accessToken,
        expiresIn = expiresIn,
        openId = openId,
        refreshToken = refreshToken,
        scope = scope,
        unionId = unionId
    )
  }

  override fun toJson(writer: JsonWriter, value_: WeChatAuthToken?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accessToken")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("expiresIn")
    longAdapter.toJson(writer, value_.expiresIn)
    writer.name("openId")
    stringAdapter.toJson(writer, value_.openId)
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.name("scope")
    stringAdapter.toJson(writer, value_.scope)
    writer.name("unionId")
    stringAdapter.toJson(writer, value_.unionId)
    writer.endObject()
  }

  /**
   * Capacity 37 is exact: 21 for the prefix, 15 for the name and 1 for the closing paren.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WeChatAuthToken").append(')') }
}
