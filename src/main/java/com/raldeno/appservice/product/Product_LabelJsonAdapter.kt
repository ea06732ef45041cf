/*
 * Converts Product.Label to and from a JSON object with the keys id, name and priority. It uses
 * one Moshi adapter per property, and each adapter is resolved once at construction. fromJson
 * reads the keys in any order and keeps the last value seen for each. It skips unknown keys and
 * builds the Label only after the object closes, so id must appear with a non-null value. toJson
 * always writes the three keys in a fixed order.
 */
package com.raldeno.appservice.product

import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * {@link JsonAdapter} for {@link Product.Label}.
 */
public class Product_LabelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Product.Label>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "priority")

  private val idAdapter: `JsonAdapter`<String> = moshi.adapter(String::class.java, emptySet(),
  "id")

  private val nameAdapter: `JsonAdapter`<String?> = moshi.adapter(String::class.java, emptySet(),
  "name")

  /**
   * Because of the NullableInt qualifier, construction needs moshi to supply an Int adapter
   * registered under that qualifier.
   */
  private val priorityAdapter: `JsonAdapter`<Int?> = moshi.adapter(Int::class.javaObjectType,
      setOf(NullableInt()), "priority")

  public override fun fromJson(reader: `JsonReader`): Product.Label {
    reader.beginObject()
    var id: String? = null
    var name: String? = null
    var priority: Int? = null
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for an unknown key. For example,
      // {"id":"a","x":1} sets id, skips x and yields Label("a", null, null).
      when (reader.selectName(options)) {
        0 -> {
          id = idAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          name = nameAdapter.fromJson(reader)
        }
        2 -> {
          priority = priorityAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Product.Label(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        priority = priority
    )
  }

  public override fun toJson(writer: `JsonWriter`, `value`: Product.Label?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, `value`.id)
    writer.name("name")
    nameAdapter.toJson(writer, `value`.name)
    writer.name("priority")
    priorityAdapter.toJson(writer, `value`.priority)
    writer.endObject()
  }

  /**
   * The capacity of 35 equals the length of the text produced, so the builder never grows.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("Product.Label").append(')')
      }
}
