/*
 * Serializes Product.Season as a JSON object with the keys id, name, uuid and code. One adapter
 * handles the required id. A single nullable String adapter is shared by name, uuid and code,
 * because they have the same type and no qualifiers. fromJson reads keys in any order, lets a
 * repeated key overwrite the earlier value, and builds the Season after the object closes.
 */
package com.raldeno.appservice.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * {@link JsonAdapter} for {@link Product.Season}.
 */
public class Product_SeasonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Product.Season>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "uuid", "code")

  private val idAdapter: `JsonAdapter`<String> = moshi.adapter(String::class.java, emptySet(),
  "id")

  /**
   * The trailing "name" labels errors from the adapter lookup. It does not restrict which keys may
   * use this adapter.
   */
  private val stringAdapter: `JsonAdapter`<String?> = moshi.adapter(String::class.java, emptySet(),
  "name")

  public override fun fromJson(reader: `JsonReader`): Product.Season {
    reader.beginObject()
    var id: String? = null
    var name: String? = null
    var uuid: String? = null
    var code: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = idAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
        }
        2 -> {
          uuid = stringAdapter.fromJson(reader)
        }
        3 -> {
          code = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With {"id":"s1","code":"W"} the result is Season("s1", null, null, "W"). Without id,
    // missingProperty throws instead.
    return Product.Season(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        uuid = uuid,
        code = code
    )
  }

  public override fun toJson(writer: `JsonWriter`, `value`: Product.Season?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, `value`.id)
    writer.name("name")
    stringAdapter.toJson(writer, `value`.name)
    writer.name("uuid")
    stringAdapter.toJson(writer, `value`.uuid)
    writer.name("code")
    stringAdapter.toJson(writer, `value`.code)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("Product.Season").append(')')
      }
}
