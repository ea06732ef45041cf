/*
 * Reads and writes CategoryList as a JSON object with a single "map" field, handing the map itself
 * to a Moshi adapter for String-to-Category maps. Reading skips unknown fields and fails if "map"
 * is absent or null; writing rejects a null value.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appservice.category.Category
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CategoryListJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("map")

  private val mapAdapter: JsonAdapter<Map<String, Category>> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      Category::class.java), emptySet(), "map")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CategoryList").append(')') }

  override fun fromJson(reader: JsonReader): CategoryList {
    var map: Map<String, Category>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 matches "map"; a repeated field overwrites the earlier value, and an explicit
        // JSON null throws at once.
        0 -> map = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("map", "map", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checked only after the object closes, so a missing field is reported at the end of the
    // object.
    return CategoryList(
        map = map ?: throw Util.missingProperty("map", "map", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CategoryList?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("map")
    mapAdapter.toJson(writer, value.map)
    writer.endObject()
  }
}
