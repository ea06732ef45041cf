/*
 * Reads and writes ExternalLogin as a JSON object keyed id, provider and providerUserId, matching
 * each key by its index in options. Only id is required. fromJson skips unknown keys, leaves the
 * two provider fields null when absent, and builds the object after endObject.
 */
package com.raldeno.appservice.external

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExternalLoginJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExternalLogin>() {
  /**
   * Key order here fixes the indices 0 to 2 used in fromJson, so any reordering must change both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "provider", "providerUserId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "provider")

  override fun fromJson(reader: JsonReader): ExternalLogin {
    var id: String? = null
    var provider: String? = null
    var providerUserId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id fails here at once, while a missing id fails later when the object is
        // built.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> provider = nullableStringAdapter.fromJson(reader)
        2 -> providerUserId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ExternalLogin(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        provider = provider,
        providerUserId = providerUserId
    )
  }

  override fun toJson(writer: JsonWriter, value_: ExternalLogin?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("provider")
    nullableStringAdapter.toJson(writer, value_.provider)
    writer.name("providerUserId")
    nullableStringAdapter.toJson(writer, value_.providerUserId)
    writer.endObject()
  }

  /**
   * Capacity 35 is the exact length: 21 for the prefix, 13 for the name and 1 for the closing
   * paren.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ExternalLogin").append(')') }
}
