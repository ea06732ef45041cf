/*
 * Converts Country.City objects to and from JSON objects with the keys id, name, stateId and
 * countryId, all of them nullable strings.
 */
package com.raldeno.appservice.geography

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Country_CityJsonAdapter(moshi: Moshi) : JsonAdapter<Country.City>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "stateId",
      "countryId")

  /**
   * One String adapter serves all four properties.
   */
  private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun fromJson(reader: JsonReader): Country.City {
    var id: String? = null
    var name: String? = null
    var stateId: String? = null
    var countryId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Any field may be null or absent, and a repeated key keeps its last value.
        0 -> id = idAdapter.fromJson(reader)
        1 -> name = idAdapter.fromJson(reader)
        2 -> stateId = idAdapter.fromJson(reader)
        3 -> countryId = idAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // City has no defaults, so fields that never appeared stay null and the constructor is called
    // directly.
    return Country.City(
        id = id,
        name = name,
        stateId = stateId,
        countryId = countryId
    )
  }

  /**
   * A null City throws rather than writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Country.City?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("name")
    idAdapter.toJson(writer, value_.name)
    writer.name("stateId")
    idAdapter.toJson(writer, value_.stateId)
    writer.name("countryId")
    idAdapter.toJson(writer, value_.countryId)
    writer.endObject()
  }

  /**
   * Capacity 34 is the exact length of the resulting text.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Country.City").append(')')
  }
}
