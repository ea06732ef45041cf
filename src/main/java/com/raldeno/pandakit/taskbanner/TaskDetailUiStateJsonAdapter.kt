/*
 * Reads and writes TaskDetailUiState as a JSON object with Moshi, using one key per constructor
 * parameter. fromJson reads keys in any order into nullable locals and builds the object only
 * after the whole object is consumed, so required fields can be checked at the end. toJson writes
 * the nine fields in a fixed order. Nested values go through adapters taken from the given Moshi
 * instance once, at construction.
 */
package com.raldeno.pandakit.taskbanner

import com.raldeno.appservice.taskcenter.models.UserTask
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "SpellCheckingInspection")
class TaskDetailUiStateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TaskDetailUiState>() {
  /**
   * Each name's position here is the index selectName returns, so the branches in fromJson must
   * keep this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rewards", "title", "dateRange",
      "requirements", "rewardTitle", "rewardDesc", "taskDesc", "taskId", "status")

  /**
   * Also used for requirements, which has the same List<String> type.
   */
  private val rewardsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "rewards")

  /**
   * Its callers turn a JSON null into an error for title, dateRange and taskId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "rewardTitle")

  private val statusAdapter: JsonAdapter<UserTask.Status> =
      moshi.adapter(UserTask.Status::class.java, emptySet(), "status")

  override fun fromJson(reader: JsonReader): TaskDetailUiState {
    var rewards: List<String>? = null
    var title: String? = null
    var dateRange: String? = null
    var requirements: List<String>? = null
    var rewardTitle: String? = null
    var rewardDesc: String? = null
    var taskDesc: String? = null
    var taskId: String? = null
    var status: UserTask.Status? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> rewards = rewardsAdapter.fromJson(reader)
        // A required field given as JSON null fails here with unexpectedNull, while a missing one
        // fails later with missingProperty.
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> dateRange = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("dateRange", "dateRange", reader)
        3 -> requirements = rewardsAdapter.fromJson(reader)
        // Nullable fields stay null whether the key is absent or set to null.
        4 -> rewardTitle = nullableStringAdapter.fromJson(reader)
        5 -> rewardDesc = nullableStringAdapter.fromJson(reader)
        6 -> taskDesc = nullableStringAdapter.fromJson(reader)
        7 -> taskId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taskId", "taskId",
            reader)
        8 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // annotatedDescription is not read from JSON; the constructor rebuilds it from rewardDesc.
    return TaskDetailUiState(
        rewards = rewards,
        title = title ?: throw Util.missingProperty("title", "title", reader),
        dateRange = dateRange ?: throw Util.missingProperty("dateRange", "dateRange", reader),
        requirements = requirements,
        rewardTitle = rewardTitle,
        rewardDesc = rewardDesc,
        taskDesc = taskDesc,
        taskId = taskId ?: throw Util.missingProperty("taskId", "taskId", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  /**
   * A null value throws at once instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: TaskDetailUiState?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes only the nine constructor fields, so annotatedDescription never appears in the
    // output.
    writer.beginObject()
    writer.name("rewards")
    rewardsAdapter.toJson(writer, value_.rewards)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("dateRange")
    stringAdapter.toJson(writer, value_.dateRange)
    writer.name("requirements")
    rewardsAdapter.toJson(writer, value_.requirements)
    writer.name("rewardTitle")
    nullableStringAdapter.toJson(writer, value_.rewardTitle)
    writer.name("rewardDesc")
    nullableStringAdapter.toJson(writer, value_.rewardDesc)
    writer.name("taskDesc")
    nullableStringAdapter.toJson(writer, value_.taskDesc)
    writer.name("taskId")
    stringAdapter.toJson(writer, value_.taskId)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"TaskDetailUiState"})"
}
