/*
 * Converts Currency objects to and from JSON objects for Moshi. fromJson walks the object's
 * members by name and collects each one into a local nullable, then builds Currency once the
 * object closes. toJson writes all four members in a fixed order. Both directions share the two
 * String adapters fetched from the Moshi instance at construction.
 */
package com.raldeno.appservice.currency

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CurrencyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Currency>() {
  /**
   * Index order here decides the when branches in fromJson: id is 0, name 1, isoCode 2 and
   * cultureCode 3, while any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "isoCode",
      "cultureCode")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Shared by name, isoCode and cultureCode; its result is stored as-is, so a JSON null leaves
   * that field null.
   */
  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  override fun fromJson(reader: JsonReader): Currency {
    var id: String? = null
    var name: String? = null
    var isoCode: String? = null
    var cultureCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null id fails here, while an absent id fails only after the whole object has
        // been read.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = nameAdapter.fromJson(reader)
        2 -> isoCode = nameAdapter.fromJson(reader)
        3 -> cultureCode = nameAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Currency(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        isoCode = isoCode,
        cultureCode = cultureCode
    )
  }

  /**
   * Members are written in the same order the options list declares them.
   */
  override fun toJson(writer: JsonWriter, value_: Currency?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("isoCode")
    nameAdapter.toJson(writer, value_.isoCode)
    writer.name("cultureCode")
    nameAdapter.toJson(writer, value_.cultureCode)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Currency)"
}
