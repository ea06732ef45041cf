/*
 * Converts a SearchResult.Facet to and from a JSON object with six fields, reading and writing
 * each value through a delegate adapter taken from the Moshi instance at construction. fromJson
 * matches each name against the options table by index and stores the value in a local that starts
 * as null, so an absent key leaves that property null and an unknown key is skipped. toJson writes
 * all six names in a fixed order, null values included, and throws on a null Facet.
 */
package com.raldeno.appservice.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.raldeno.appkit.moshi.NullableInt
import com.raldeno.appservice.search.SearchResult.Facet

internal class SearchResult_FacetJsonAdapter(moshi: Moshi) : JsonAdapter<Facet>() {
  /**
   * The order of these names fixes the index that selectName returns in fromJson, so inserting or
   * reordering a name shifts every case of the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("deep", "dynamic", "description",
      "dynamicDescription", "type", "values")

  /**
   * Also used for dynamic, since both are nullable Int properties resolved with the NullableInt
   * qualifier.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, setOf(NullableInt()),
    "deep"
  )

  /**
   * Also used for dynamicDescription.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "description")

  private val typeAdapter: JsonAdapter<Facet.Type?> = moshi.adapter(Facet.Type::class.java, emptySet(),
      "type")

  /**
   * Resolves List<Facet.Value> through Moshi's parameterized type, so it depends on an adapter for
   * Value being available to this Moshi instance.
   */
  private val valuesAdapter: JsonAdapter<List<Facet.Value>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Facet.Value::class.java), emptySet(),
      "values")

  override
  fun fromJson(reader: JsonReader): Facet {
        reader.beginObject()
        var deep: Int? = null
    var `dynamic`: Int? = null
    var description: String? = null
    var dynamicDescription: String? = null
    var type: Facet.Type? = null
    var values: List<Facet.Value>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
            0 -> deep = intAdapter.fromJson(reader)
    1 -> `dynamic` = intAdapter.fromJson(reader)
    2 -> description = stringAdapter.fromJson(reader)
    3 -> dynamicDescription = stringAdapter.fromJson(reader)
    4 -> type = typeAdapter.fromJson(reader)
    5 -> values = valuesAdapter.fromJson(reader)
    -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
          }
            }
    }
    reader.endObject()
    // Every argument here may be null, so a missing key never fails and the Facet is built
    // directly with no bitmask path.
    return Facet(
        deep = deep,
        `dynamic` = `dynamic`,
        description = description,
        dynamicDescription = dynamicDescription,
        type = type,
        values = values
    )
  }

  override
  fun toJson(writer: JsonWriter, value_: Facet?) {
        if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deep")
        intAdapter.toJson(writer, value_.deep)
        writer.name("dynamic")
        intAdapter.toJson(writer, value_.`dynamic`)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("dynamicDescription")
        stringAdapter.toJson(writer, value_.dynamicDescription)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("values")
        valuesAdapter.toJson(writer, value_.values)
        writer.endObject()
  }

  override
  fun toString(): String {
    // Returns a fixed label naming the adapted type; 40 is only the builder's starting capacity.
    return StringBuilder(40).append("GeneratedJsonAdapter(").append("SearchResult.Facet").append(')')
        .toString()
  }
}
