/*
 * Converts JSON objects with the keys "tid", "uniqueViewId", "val" and "sourceId" to and from
 * TaskDetailFragmentAspect.TaskDetailExitPageAction. fromJson accepts the keys in any order and
 * skips unknown ones. It throws on an explicit null for tid, uniqueViewId or sourceId, and uses a
 * bitmask to record whether "val" appeared. If "val" was present it calls the primary constructor;
 * otherwise it calls the Kotlin defaults constructor through reflection, cached in a volatile
 * field. toJson always writes all four keys in a fixed order.
 */
package com.raldeno.loyaltyslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TaskDetailFragmentAspect_TaskDetailExitPageActionJsonAdapter(moshi: Moshi) :
  JsonAdapter<TaskDetailFragmentAspect.TaskDetailExitPageAction>() {
  /**
   * The order of these names sets the indices that selectName returns in fromJson (0 = tid … 3 =
   * sourceId, -1 = unknown), so reordering them breaks the when branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("tid", "uniqueViewId", "val", "sourceId")

  private val tidAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "tid")

  /**
   * One adapter serves both uniqueViewId and sourceId, since both are non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uniqueViewId")

  private val valAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "val")

  @Volatile
  private var constructorCache: Constructor<TaskDetailFragmentAspect.TaskDetailExitPageAction>? =
      null

  override fun fromJson(reader: JsonReader): TaskDetailFragmentAspect.TaskDetailExitPageAction {
    var tid: Int? = null
    var uniqueViewId: String? = null
    var value: String? = null
    var sourceId: String? = null
    reader.beginObject()
    // Every bit starts set; clearing bit 2 when "val" is read gives -1 and 0xfffffffb = -5.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> tid = tidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid", "tid", reader)
        1 -> uniqueViewId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId",
            "uniqueViewId", reader)
        2 -> {
          // No null check here, so "val": null is accepted and still counts as present.
          value = valAdapter.fromJson(reader)
          // Marks "val" (bit 2) as present
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> sourceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceId",
            "sourceId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -5 means "val" was seen, even if its value was null, so no default is needed.
    if (mask == -5) {
      // All parameters with defaults are set, invoke the constructor directly
      return TaskDetailFragmentAspect.TaskDetailExitPageAction(
          tid ?: throw Util.missingProperty("tid", "tid", reader),
          uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId",
              reader),
          value,
          sourceId ?: throw Util.missingProperty("sourceId", "sourceId", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<TaskDetailFragmentAspect.TaskDetailExitPageAction> =
          this.constructorCache ?:
          TaskDetailFragmentAspect.TaskDetailExitPageAction::class.java.getDeclaredConstructor(Integer.TYPE,String::class.java,String::class.java,String::class.java,Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Caches the reflective lookup so later reads skip getDeclaredConstructor.
            this.constructorCache = it
          }
      // With mask still -1, bit 2 is set and the synthetic constructor uses value's default
      // instead of the null passed here; the required fields are still checked first.
      return localConstructor.newInstance(
          tid ?: throw Util.missingProperty("tid", "tid", reader),
          uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
          value,
          sourceId ?: throw Util.missingProperty("sourceId", "sourceId", reader),
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter,
      value_: TaskDetailFragmentAspect.TaskDetailExitPageAction?) {
    // Non-null only; a nullable value must go through nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tid")
    this.tidAdapter.toJson(writer, value_.tid)
    writer.name("uniqueViewId")
    this.stringAdapter.toJson(writer, value_.uniqueViewId)
    writer.name("val")
    // The value property is written under the JSON key "val", matching the name fromJson expects.
    this.valAdapter.toJson(writer, value_.value)
    writer.name("sourceId")
    this.stringAdapter.toJson(writer, value_.sourceId)
    writer.endObject()
  }

  override fun toString(): String {
    return buildString(71) {
      append("GeneratedJsonAdapter(").append("TaskDetailFragmentAspect.TaskDetailExitPageAction").append(')')
    }
  }
}
