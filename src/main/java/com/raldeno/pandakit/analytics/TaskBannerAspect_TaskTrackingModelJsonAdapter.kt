/*
 * Converts TaskBannerAspect.TaskTrackingModel to and from a JSON object with Moshi. It reads
 * "gift", "task" and "status" in any order and writes them back in that fixed order. Only "status"
 * is required; gift and task may be absent or null.
 */
package com.raldeno.pandakit.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TaskBannerAspect_TaskTrackingModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaskBannerAspect.TaskTrackingModel>() {

    val options: JsonReader.Options = JsonReader.Options.of(
        "gift", "task", "status")

    val giftAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "gift")

    /**
     * The adapter is built from a parameterized List<String> type, so Moshi resolves a
     * list-of-strings adapter rather than a raw one.
     */
    val taskAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "task")

    val statusAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): TaskBannerAspect.TaskTrackingModel {
        reader.beginObject()
        var gift: String? = null
        var task: List<String>? = null
        var status: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, and a repeated key
                    // keeps its last value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> gift = giftAdapter.fromJson(reader)
                1 -> task = taskAdapter.fromJson(reader)
                // An explicit null for status throws unexpectedNull here, while a missing status
                // throws missingProperty when the model is built below.
                2 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                    "status", reader)
            }
        }
        reader.endObject()
        return TaskBannerAspect.TaskTrackingModel(
            gift = gift,
            task = task,
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TaskBannerAspect.TaskTrackingModel?) {
        // A null model is rejected rather than written as a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gift")
        giftAdapter.toJson(writer, value.gift)
        writer.name("task")
        taskAdapter.toJson(writer, value.task)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = buildString(56) {
            append("GeneratedJsonAdapter(").append("TaskBannerAspect.TaskTrackingModel").append(')')
    }
}
