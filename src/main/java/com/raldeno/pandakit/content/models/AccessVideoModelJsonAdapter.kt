/*
 * Converts AccessVideoModel to and from a JSON object with two optional keys, each handled by an
 * adapter obtained from Moshi. Both fields are nullable, so an absent or null key leaves the field
 * null without an error. Unknown keys are skipped. toJson always writes both names, passing the
 * field values, which may be null, to the nested adapters.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated Moshi adapter.
 */
@Suppress("NAME_SHADOWING", "DEPRECATION", "KotlinRedundantDiagnosticSuppress")
public class AccessVideoModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AccessVideoModel>() {
  /**
   * The order here fixes the selectName indices: 0 is the non-access model and 1 is the tier
   * model.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nonAccessVideoModel",
      "tierVideoModel")

  private val nonAccessVideoModelAdapter: JsonAdapter<NonAccessVideoModel?> =
      moshi.adapter(NonAccessVideoModel::class.java, emptySet(), "nonAccessVideoModel")

  private val tierVideoModelAdapter: JsonAdapter<TierVideoModel?> =
      moshi.adapter(TierVideoModel::class.java, emptySet(), "tierVideoModel")

  override fun toString(): String = "GeneratedJsonAdapter(${"AccessVideoModel"})"

  override fun fromJson(reader: JsonReader): AccessVideoModel {
    var nonAccessVideoModel: NonAccessVideoModel? = null
    var tierVideoModel: TierVideoModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key repeats, the later value overwrites the earlier one.
        0 -> nonAccessVideoModel = nonAccessVideoModelAdapter.fromJson(reader)
        1 -> tierVideoModel = tierVideoModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AccessVideoModel(
        nonAccessVideoModel = nonAccessVideoModel,
        tierVideoModel = tierVideoModel
    )
  }

  override fun toJson(writer: JsonWriter, value_: AccessVideoModel?) {
    if (value_ == null) {
      // Null values need the adapter wrapped with nullSafe before they can be written.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nonAccessVideoModel")
    nonAccessVideoModelAdapter.toJson(writer, value_.nonAccessVideoModel)
    writer.name("tierVideoModel")
    tierVideoModelAdapter.toJson(writer, value_.tierVideoModel)
    writer.endObject()
  }
}
