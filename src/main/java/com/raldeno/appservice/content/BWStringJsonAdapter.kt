/*
 * Reads and writes a BWString as a JSON object whose only known key, "value", holds the text,
 * which Moshi's String adapter handles. Other keys are skipped while reading, and an absent key
 * leaves value null.
 */
package com.raldeno.appservice.content

class BWStringJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<BWString>() {
  private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("value")
  private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java, kotlin.collections.emptySet(), "value")
  override fun toString(): String {
    return buildString(30) {
          append("GeneratedJsonAdapter(").append("BWString").append(')')
        }
  }
  override fun fromJson(reader: com.squareup.moshi.JsonReader): com.raldeno.appservice.content.BWString {
    var value_: kotlin.String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null or a missing key both give BWString(value = null), while {"value": "hi"}
        // gives the value "hi".
        0 -> value_ = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BWString(
        value = value_
        )
  }
  override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: com.raldeno.appservice.content.BWString?) {
    // Writing rejects a null BWString itself, but a null value inside one is passed on to the
    // String adapter.
    if (value_ == null) {
      throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
