/*
 * Reads and writes Outfit as a JSON object with id, mainProductId, description and entries. It
 * reuses one integer adapter for both ids and passes the entries array to a Moshi list adapter.
 */
package com.raldeno.appservice.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OutfitJsonAdapter(moshi: Moshi) : JsonAdapter<Outfit>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "mainProductId",
      "description", "entries")


  /**
   * javaObjectType requests the boxed Integer adapter, so a JSON null yields a null id instead of
   * failing as a primitive int would.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, setOf(),
      "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
      "description")

  /**
   * The type is a parameterized List of Outfit.Entry, so each array element is decoded by the
   * adapter that Moshi resolves for Outfit.Entry.
   */
  private val entriesAdapter: JsonAdapter<List<Outfit.Entry>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Outfit.Entry::class.java), setOf(), "entries")

  /**
   * 28 is the length of GeneratedJsonAdapter(Outfit): 21 plus 6 plus 1.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Outfit").append(')')
    }

  override fun fromJson(reader: JsonReader): Outfit {
    reader.beginObject()
    var id: Int? = null
    var mainProductId: Int? = null
    var description: String? = null
    var entries: List<Outfit.Entry>? = null
    while (reader.hasNext()) {
      // Indices follow the options order, 0 to 3. For example, {"id":5,"extra":1} sets id to 5,
      // skips extra, and leaves the other three fields null.
      when (reader.selectName(options)) {
        0 -> id = integerAdapter.fromJson(reader)

        1 -> mainProductId = integerAdapter.fromJson(reader)

        2 -> description = stringAdapter.fromJson(reader)

        3 -> entries = entriesAdapter.fromJson(reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Outfit(
        id = id,
        mainProductId = mainProductId,
        description = description,
        entries = entries
    )
  }

  override fun toJson(writer: JsonWriter, value_: Outfit?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    integerAdapter.toJson(writer, value_.id)
    writer.name("mainProductId")
    integerAdapter.toJson(writer, value_.mainProductId)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("entries")
    entriesAdapter.toJson(writer, value_.entries)
    writer.endObject()
  }

}
