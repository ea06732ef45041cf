/*
 * Converts a product label between JSON and Product.DragonLabel. It handles four keys: a required
 * string id, an optional name, a priority read through an Int adapter qualified by NullableInt,
 * and a list of nested contextual messages. Each key has its own adapter, resolved once in the
 * constructor. fromJson accepts keys in any order, skips unknown ones, and throws if id is null or
 * absent. toJson writes all four keys in the declared order.
 */
package com.raldeno.appservice.product

import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class Product_DragonLabelJsonAdapter(moshi: Moshi) : JsonAdapter<Product.DragonLabel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "priority",
      "contextualMessages")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Int::class.javaObjectType asks for the boxed Integer type, and the NullableInt qualifier makes
   * Moshi pick the adapter registered for that annotation rather than the plain Int one.
   */
  private val priorityAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      setOf(NullableInt()), "priority")

  /**
   * Each list element is read and written by the adapter Moshi resolves for
   * Product.DragonLabel.ContextualMessage.
   */
  private val contextualMessagesAdapter: JsonAdapter<List<Product.DragonLabel.ContextualMessage>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      Product.DragonLabel.ContextualMessage::class.java), emptySet(), "contextualMessages")

  override fun fromJson(reader: JsonReader): Product.DragonLabel {
    var id: String? = null
    var name: String? = null
    var priority: Int? = null
    var contextualMessages: List<Product.DragonLabel.ContextualMessage>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = idAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> name = nameAdapter.fromJson(reader)
        2 -> priority = priorityAdapter.fromJson(reader)
        3 -> contextualMessages = contextualMessagesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Product.DragonLabel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        priority = priority,
        contextualMessages = contextualMessages
    )
  }

  override fun toJson(writer: JsonWriter, value_: Product.DragonLabel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("priority")
    priorityAdapter.toJson(writer, value_.priority)
    writer.name("contextualMessages")
    contextualMessagesAdapter.toJson(writer, value_.contextualMessages)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("Product.DragonLabel").append(')') }
}
