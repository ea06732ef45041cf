/*
 * Converts SizeGuide.SizeScale to and from a JSON object through Moshi. fromJson stores each
 * recognised key in a local, using the key's index in options, and skips unknown keys. It then
 * builds the scale and throws if sizeScaleId or description was never set. toJson names all six
 * keys in a fixed order. Decoding the maps elements and the isDefault flag is left to whatever
 * adapters the supplied Moshi resolves for List<SizeMap> and for NullableBool-qualified Boolean.
 */
package com.raldeno.appservice.product

import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SizeGuide_SizeScaleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SizeGuide.SizeScale>() {
  /**
   * The position of each name here is the index selectName returns, so this order must match the
   * when branches 0 to 5 below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sizeScaleId", "abbreviation",
      "categoryId", "description", "isDefault", "maps")

  /**
   * This one non-null adapter serves both sizeScaleId and description. The trailing name only
   * labels the lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sizeScaleId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "abbreviation")

  /**
   * javaObjectType asks for boxed Boolean so that null can be held, and the NullableBool qualifier
   * picks whatever adapter Moshi has registered for it.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, setOf(NullableBool()), "isDefault")

  private val sizeMapListAdapter: JsonAdapter<List<SizeGuide.SizeScale.SizeMap>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SizeGuide.SizeScale.SizeMap::class.java), emptySet(), "maps")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SizeGuide.SizeScale").append(')') }

  override fun fromJson(reader: JsonReader): SizeGuide.SizeScale {
    var sizeScaleId: String? = null
    var abbreviation: String? = null
    var categoryId: String? = null
    var description: String? = null
    var isDefault: Boolean? = null
    var maps: List<SizeGuide.SizeScale.SizeMap>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the last occurrence overwrites the earlier value.
      when (reader.selectName(options)) {
        // A JSON null for a required key fails right away with unexpectedNull, while abbreviation
        // and categoryId just store null.
        0 -> sizeScaleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sizeScaleId",
            "sizeScaleId", reader)
        1 -> abbreviation = nullableStringAdapter.fromJson(reader)
        2 -> categoryId = nullableStringAdapter.fromJson(reader)
        3 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        4 -> isDefault = nullableBooleanAdapter.fromJson(reader)
        5 -> maps = sizeMapListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys that never appeared leave their locals null, so required ones throw missingProperty
    // here. For example, {"sizeScaleId":"a"} fails on description.
    return SizeGuide.SizeScale(
        sizeScaleId = sizeScaleId ?: throw Util.missingProperty("sizeScaleId", "sizeScaleId", reader),
        abbreviation = abbreviation,
        categoryId = categoryId,
        description
            =
            description ?: throw Util.missingProperty("description", "description", reader),
        isDefault = isDefault,
        maps = maps
    )
  }

  /**
   * A null scale throws instead of writing JSON null. Whether null optional fields are emitted
   * after their names depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: SizeGuide.SizeScale?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sizeScaleId")
    stringAdapter.toJson(writer, value_.sizeScaleId)
    writer.name("abbreviation")
    nullableStringAdapter.toJson(writer, value_.abbreviation)
    writer.name("categoryId")
    nullableStringAdapter.toJson(writer, value_.categoryId)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("isDefault")
    nullableBooleanAdapter.toJson(writer, value_.isDefault)
    writer.name("maps")
    sizeMapListAdapter.toJson(writer, value_.maps)
    writer.endObject()
  }
}
