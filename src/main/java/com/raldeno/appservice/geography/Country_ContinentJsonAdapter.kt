/*
 * Converts Country.Continent objects to and from JSON, handing the nested countries array to a
 * List<Country> adapter obtained from Moshi.
 */
package com.raldeno.appservice.geography

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Country_ContinentJsonAdapter(moshi: Moshi) : JsonAdapter<Country.Continent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "countries")

  /**
   * Reads and writes both id and name.
   */
  private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Built once per adapter from the parameterized List<Country> type; each element goes through
   * whatever adapter Moshi supplies for Country, so an exception on any element aborts the whole
   * read.
   */
  private val countriesAdapter: JsonAdapter<List<Country>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Country::class.java), emptySet(),
      "countries")

  override fun fromJson(reader: JsonReader): Country.Continent {
    var id: String? = null
    var name: String? = null
    var countries: List<Country>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unlike in Country, no property is required; anything absent stays null, including
        // countries.
        0 -> id = idAdapter.fromJson(reader)
        1 -> name = idAdapter.fromJson(reader)
        2 -> countries = countriesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Country.Continent(
        id = id,
        name = name,
        countries = countries
    )
  }

  /**
   * A null Continent throws; a null countries list is passed to countriesAdapter unchanged.
   */
  override fun toJson(writer: JsonWriter, value_: Country.Continent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("name")
    idAdapter.toJson(writer, value_.name)
    writer.name("countries")
    countriesAdapter.toJson(writer, value_.countries)
    writer.endObject()
  }

  /**
   * Capacity 39 is the exact length of the resulting text.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("Country.Continent").append(')')
  }
}
