/*
 * Reads and writes LoginConfigs as a JSON object with the single key "map", delegating the map's
 * body to a Moshi map adapter. fromJson matches names against the options table and skips unknown
 * keys. The map must be present and non-null, otherwise reading throws. toJson refuses a null
 * value.
 */
package com.raldeno.pandakit.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Generated Moshi adapter.
 */
@Suppress("NAME_SHADOWING", "DEPRECATION", "KotlinRedundantDiagnosticSuppress")
public class LoginConfigsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginConfigs>() {
  /**
   * The position in this list is the index that selectName returns, so 0 means "map".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("map")

  private val mapAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      String::class.java), emptySet(), "map")

  override fun toString(): String = "GeneratedJsonAdapter(${"LoginConfigs"})"

  override fun fromJson(reader: JsonReader): LoginConfigs {
    var map: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws; if the key repeats, the last value wins.
        0 -> map = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("map", "map", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LoginConfigs(
        map = map ?: throw Util.missingProperty("map", "map", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LoginConfigs?) {
    if (value_ == null) {
      // Null values need the adapter wrapped with nullSafe before they can be written.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("map")
    mapAdapter.toJson(writer, value_.map)
    writer.endObject()
  }
}
