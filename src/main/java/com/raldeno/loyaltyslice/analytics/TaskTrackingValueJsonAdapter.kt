/*
 * Converts TaskTrackingValue to and from JSON. fromJson accepts "gift", "task" and "status" in any
 * order, skips unknown keys and allows null for every field. A bitmask records whether "status"
 * appeared: if so, the primary constructor is called directly; if not, the defaults constructor is
 * called through reflection and cached. The adapters and options are declared last but are set up
 * in the constructor, so they exist before any read or write.
 */
package com.raldeno.loyaltyslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TaskTrackingValueJsonAdapter(moshi: Moshi) : JsonAdapter<TaskTrackingValue>() {
  override fun fromJson(reader: JsonReader): TaskTrackingValue {
    var gift: String? = null
    var task: List<String?>? = null
    var status: TaskTrackingValue.Status? = null
    // Every bit starts set; reading "status" clears bit 2, giving -1 and 0xfffffffb = -5.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          gift = stringAdapter.fromJson(reader)
        }
        1 -> {
          task = listAdapter.fromJson(reader)
        }
        2 -> {
          status = statusAdapter.fromJson(reader)
          // Marks "status" (bit 2) as present
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -5 means "status" was present, even as null, so no default applies.
    if (mask == -5) {
      return TaskTrackingValue(
          gift,
          task,
          status
      )
    } else {
      // Reached only when "status" was absent; mask -1 makes the synthetic constructor use
      // status's default, null.
      val localConstructor: Constructor<TaskTrackingValue> = this.constructorRef ?: TaskTrackingValue::class.java.getDeclaredConstructor(
          String::class.java,
          List::class.java,
          TaskTrackingValue.Status::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          gift,
          task,
          status,
          mask,
          null
      )
    }
  }

  /**
   * Non-null only; a nullable value must go through nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: TaskTrackingValue?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gift")
    stringAdapter.toJson(writer, value.gift)
    writer.name("task")
    listAdapter.toJson(writer, value.task)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  override fun toString(): String {
    return buildString(39) {
      append("GeneratedJsonAdapter")
      append('(')
      append("TaskTrackingValue")
      append(')')
    }
  }

  /**
   * Indices 0–2 here must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "gift",
      "task",
      "status"
  )

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "gift")

  /**
   * Parses "task" as a list whose elements may be null.
   */
  private val listAdapter: JsonAdapter<List<String?>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "task")

  private val statusAdapter: JsonAdapter<TaskTrackingValue.Status?> =
      moshi.adapter(TaskTrackingValue.Status::class.java, emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<TaskTrackingValue>? = null
}
