/*
 * Converts a Campaign to and from one JSON object, field by field. Each key is matched by its
 * position in a fixed name table, and each value goes to a Moshi adapter fetched once when the
 * adapter is built. fromJson gathers values into locals and builds the Campaign only after the
 * object closes. toJson writes all nine keys in table order, and the writer's serializeNulls
 * setting decides whether a null field comes out as JSON null or is dropped.
 */
package com.raldeno.accountslice.models

import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CampaignJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Campaign>() {
  /**
   * selectName returns the index in this table, from 0 for titleImage to 8 for displayOptions, or
   * -1 for any other key, so reordering or adding a name must shift the when branches in fromJson
   * to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("titleImage", "title",
      "titleColor", "capsuleItemStartColor", "capsuleItemStartColorAlpha", "capsuleItemEndColor",
      "capsuleItemEndColorAlpha", "items", "displayOptions")

  /**
   * The trailing name argument only labels this lookup, and the adapter is shared by every field
   * of that type.
   */
  private val nullableBWMediaAdapter: JsonAdapter<BWMedia?> = moshi.adapter(BWMedia::class.java,
      emptySet(), "titleImage")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * javaObjectType asks for the boxed Integer, so a JSON null reads back as null instead of
   * failing the way a primitive int would.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "capsuleItemStartColorAlpha")

  /**
   * Asking for List<Campaign.Item> makes each element parse as an Item instead of as a generic
   * map.
   */
  private val nullableListOfItemAdapter: JsonAdapter<List<Campaign.Item>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Campaign.Item::class.java),
      emptySet(), "items")

  /**
   * Values typed Any come back as Moshi's generic forms, so a number arrives as a Double and
   * nested objects arrive as maps.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "displayOptions")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Campaign").append(')')
    }


  /**
   * Missing keys stay null, a repeated key keeps its last value and unknown keys are skipped, so
   * any JSON object gives a Campaign. Input that does not start an object makes beginObject throw.
   */
  override fun fromJson(reader: JsonReader): Campaign {
    reader.beginObject()
    var titleImage: BWMedia? = null
    var title: String? = null
    var titleColor: String? = null
    var capsuleItemStartColor: String? = null
    var capsuleItemStartColorAlpha: Int? = null
    var capsuleItemEndColor: String? = null
    var capsuleItemEndColorAlpha: Int? = null
    var items: List<Campaign.Item>? = null
    var displayOptions: Map<String, Any>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> titleImage = nullableBWMediaAdapter.fromJson(reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> titleColor = nullableStringAdapter.fromJson(reader)
        3 -> capsuleItemStartColor = nullableStringAdapter.fromJson(reader)
        4 -> capsuleItemStartColorAlpha = nullableIntAdapter.fromJson(reader)
        5 -> capsuleItemEndColor = nullableStringAdapter.fromJson(reader)
        6 -> capsuleItemEndColorAlpha = nullableIntAdapter.fromJson(reader)
        7 -> items = nullableListOfItemAdapter.fromJson(reader)
        8 -> displayOptions = nullableMapOfStringAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consuming the closing brace leaves the reader just past this object, ready for the parent's
    // next token.
    reader.endObject()
    return Campaign(
        titleImage = titleImage,
        title = title,
        titleColor = titleColor,
        capsuleItemStartColor = capsuleItemStartColor,
        capsuleItemStartColorAlpha = capsuleItemStartColorAlpha,
        capsuleItemEndColor = capsuleItemEndColor,
        capsuleItemEndColorAlpha = capsuleItemEndColorAlpha,
        items = items,
        displayOptions = displayOptions
    )
  }

  override fun toJson(writer: JsonWriter, value_: Campaign?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written even when null, in the same order as the options table.
    writer.beginObject()
    writer.name("titleImage")
    nullableBWMediaAdapter.toJson(writer, value_.titleImage)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("titleColor")
    nullableStringAdapter.toJson(writer, value_.titleColor)
    writer.name("capsuleItemStartColor")
    nullableStringAdapter.toJson(writer, value_.capsuleItemStartColor)
    writer.name("capsuleItemStartColorAlpha")
    nullableIntAdapter.toJson(writer, value_.capsuleItemStartColorAlpha)
    writer.name("capsuleItemEndColor")
    nullableStringAdapter.toJson(writer, value_.capsuleItemEndColor)
    writer.name("capsuleItemEndColorAlpha")
    nullableIntAdapter.toJson(writer, value_.capsuleItemEndColorAlpha)
    writer.name("items")
    nullableListOfItemAdapter.toJson(writer, value_.items)
    writer.name("displayOptions")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.displayOptions)
    writer.endObject()
  }
}
