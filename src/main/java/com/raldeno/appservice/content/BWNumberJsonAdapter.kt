/*
 * Reads and writes a BWNumber as a JSON object with one optional integer key, "value". Moshi's Int
 * adapter handles the number itself. Reading skips unknown keys and leaves value null when the key
 * is absent, while writing rejects a null BWNumber.
 */
package com.raldeno.appservice.content

class BWNumberJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<BWNumber>() {
  private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("value")
  private val intAdapter: com.squareup.moshi.JsonAdapter<kotlin.Int?> = moshi.adapter(kotlin.Int::class.javaObjectType, kotlin.collections.emptySet(), "value")
  override fun toString(): String {
    return buildString(30) {
          append("GeneratedJsonAdapter(").append("BWNumber").append(')')
        }
  }
  override fun fromJson(reader: com.squareup.moshi.JsonReader): com.raldeno.appservice.content.BWNumber {
    var value_: kotlin.Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"value": 7, "x": 1} yields BWNumber(value = 7); if the key repeats, the last
        // value wins.
        0 -> value_ = intAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName consumes the key and skipValue the whole value,
          // however deeply nested.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BWNumber(
        value = value_
        )
  }
  override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: com.raldeno.appservice.content.BWNumber?) {
    if (value_ == null) {
      throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    intAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
