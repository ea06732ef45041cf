/*
 * Converts ParticipateRequest to and from a JSON object using Moshi. Reading matches each name
 * against a fixed options table by index and hands the value to a per-field adapter. The object is
 * built only after the closing brace, so required fields are checked once the whole object has
 * been read. Writing always emits both names in a fixed order.
 */
package com.raldeno.appservice.abtest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class ParticipateRequestJsonAdapter(moshi: Moshi) :
  JsonAdapter<ParticipateRequest>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is experimentIds and 1 is
   * participantId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("experimentIds",
      "participantId")

  private val experimentIdsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "experimentIds")

  private val participantIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "participantId")

  override fun fromJson(reader: JsonReader): ParticipateRequest {
    var experimentIds: List<String>? = null
    var participantId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for experimentIds fails at once, while a missing field fails only
        // after endObject.
        0 -> experimentIds = experimentIdsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("experimentIds", "experimentIds", reader)

        // A null or absent participantId both leave the local null, which the constructor accepts.
        1 -> participantId = participantIdAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a name appears twice, the last value wins, because each branch just overwrites its local.
    return ParticipateRequest(
        experimentIds = experimentIds ?: throw Util.missingProperty("experimentIds",
            "experimentIds", reader),
        participantId = participantId)
  }

  override fun toJson(writer: JsonWriter, value_: ParticipateRequest?) {
    if (value_ == null) {
      // Null input is rejected here; callers that need null support must wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("experimentIds")
    experimentIdsAdapter.toJson(writer, value_.experimentIds)

    writer.name("participantId")
    participantIdAdapter.toJson(writer, value_.participantId)

    writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("ParticipateRequest").append(')')
  }
}
