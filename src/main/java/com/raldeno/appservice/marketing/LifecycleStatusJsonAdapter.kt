/*
 * Converts LifecycleStatus to and from a JSON object with the keys type, closeToRetain,
 * closeToPromote and closeToDemote. Each value is handed to a nested adapter obtained from Moshi
 * at construction. Every property is nullable and none has a default, so reading needs no mask and
 * a missing key simply stays null.
 */
package com.raldeno.appservice.marketing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LifecycleStatusJsonAdapter(moshi: Moshi) : JsonAdapter<LifecycleStatus>() {

  /**
   * The index order here must match the when branches in fromJson: 0 is type, 1 closeToRetain, 2
   * closeToPromote, 3 closeToDemote.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "closeToRetain",
      "closeToPromote", "closeToDemote")

  /**
   * No qualifier annotations are passed, so Moshi supplies whichever adapter it has registered for
   * the enum class.
   */
  private val typeAdapter: JsonAdapter<LifecycleStatus.Type?> = moshi.adapter(
      LifecycleStatus.Type::class.java, emptySet(), "type")

  override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("LifecycleStatus")
        append(')')
      }

  private val closeToRetainAdapter: JsonAdapter<CloseToRetain?> = moshi.adapter(
      CloseToRetain::class.java, emptySet(), "closeToRetain")

  private val closeToPromoteAdapter: JsonAdapter<CloseToPromote?> = moshi.adapter(
      CloseToPromote::class.java, emptySet(), "closeToPromote")

  private val closeToDemoteAdapter: JsonAdapter<CloseToDemote?> = moshi.adapter(
      CloseToDemote::class.java, emptySet(), "closeToDemote")

  override fun fromJson(reader: JsonReader): LifecycleStatus {
    var type: LifecycleStatus.Type? = null
    var closeToRetain: CloseToRetain? = null
    var closeToPromote: CloseToPromote? = null
    var closeToDemote: CloseToDemote? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unrecognized keys are skipped, so extra fields do not make parsing fail.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Each branch overwrites its variable, so if a key appears twice the last value wins.
          type = typeAdapter.fromJson(reader)
        }
        1 -> {
          closeToRetain = closeToRetainAdapter.fromJson(reader)
        }
        2 -> {
          closeToPromote = closeToPromoteAdapter.fromJson(reader)
        }
        3 -> {
          closeToDemote = closeToDemoteAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // Nothing checks that type matches the detail object that is set. For example, type
    // CloseToRetain with only closeToDemote present is accepted as it is.
    return LifecycleStatus(
        type = type,
        closeToRetain = closeToRetain,
        closeToPromote = closeToPromote,
        closeToDemote = closeToDemote
    )
  }

  override fun toJson(writer: JsonWriter, value_: LifecycleStatus?) {
    if (value_ == null) {
      // Null is rejected here; callers that need nullable values must wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four names are written in a fixed order, even when their values are null.
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("closeToRetain")
    closeToRetainAdapter.toJson(writer, value_.closeToRetain)
    writer.name("closeToPromote")
    closeToPromoteAdapter.toJson(writer, value_.closeToPromote)
    writer.name("closeToDemote")
    closeToDemoteAdapter.toJson(writer, value_.closeToDemote)
    writer.endObject()
  }
}
