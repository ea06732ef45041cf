/*
 * Converts Country.State to and from JSON objects with the keys id, code, name, countryId and
 * cities. When reading, each key is matched by its index in one Options table. The four string
 * fields share one String adapter, and the cities array goes through a List<Country.City> adapter.
 * When writing, all five keys are emitted in a fixed order.
 */
package com.raldeno.appservice.geography

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class Country_StateJsonAdapter(moshi: Moshi) : JsonAdapter<Country.State>() {
  /**
   * The position of each name here is the number that the when in fromJson branches on, so
   * reordering this list requires renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "name",
      "countryId", "cities")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val citiesAdapter: JsonAdapter<List<Country.City>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Country.City::class.java), emptySet(),
      "cities")

  public override fun fromJson(reader: JsonReader): Country.State {
    var id: String? = null
    var code: String? = null
    var name: String? = null
    var countryId: String? = null
    var cities: List<Country.City>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options. A key absent from the input leaves its
      // variable null, and a key that appears twice keeps its last value.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> code = stringAdapter.fromJson(reader)
        2 -> name = stringAdapter.fromJson(reader)
        3 -> countryId = stringAdapter.fromJson(reader)
        4 -> cities = citiesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field is passed on exactly as read, possibly null, so no key is enforced as required
    // here.
    return Country.State(
        id = id,
        code = code,
        name = name,
        countryId = countryId,
        cities = cities
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Country.State?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in this order whatever order they arrived in when read.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("countryId")
    stringAdapter.toJson(writer, value_.countryId)
    writer.name("cities")
    citiesAdapter.toJson(writer, value_.cities)
    writer.endObject()
  }

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("Country.State").append(')') }
}
