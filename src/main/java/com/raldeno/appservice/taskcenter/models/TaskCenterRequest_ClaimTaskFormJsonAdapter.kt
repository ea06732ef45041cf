/*
 * Reads and writes ClaimTaskForm as a JSON object through Moshi. fromJson collects status and
 * userTaskId into nullable locals, skips unknown keys and builds the form after the object closes.
 * toJson writes both fields in the same order. Both fields are required and must not be null.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [TaskCenterRequest.ClaimTaskForm].
 */
@Suppress(
    "DEPRECATION",
    "UNCHECKED_CAST",
    "unused",
)
public class TaskCenterRequest_ClaimTaskFormJsonAdapter(moshi: Moshi) :
    JsonAdapter<TaskCenterRequest.ClaimTaskForm>() {
    /**
     * The selectName indices follow this order, with status at 0 and userTaskId at 1; any other
     * key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "userTaskId",
    )

    /**
     * One non-null String adapter serves both fields, and the "status" argument only names the
     * property for Moshi's lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "status",
    )

    public override fun toString(): String {
        // The capacity is 53: 21 prefix characters, 31 for the class name and 1 for the closing
        // parenthesis.
        val builder = StringBuilder(53)
        builder.append("GeneratedJsonAdapter(").append("TaskCenterRequest.ClaimTaskForm")
            .append(')')
        return builder.toString()
    }

    public override fun fromJson(reader: JsonReader): TaskCenterRequest.ClaimTaskForm {
        var status: String? = null
        var userTaskId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null string value fails at once, and a repeated key keeps the last value.
                0 -> status = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("status", "status", reader)
                1 -> userTaskId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("userTaskId", "userTaskId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared is reported by missingProperty, which is separate from the
        // unexpectedNull checks in the loop.
        return TaskCenterRequest.ClaimTaskForm(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            userTaskId = userTaskId ?: throw Util.missingProperty("userTaskId", "userTaskId", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, value: TaskCenterRequest.ClaimTaskForm?) {
        // Null input is refused; use nullSafe() to emit a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("userTaskId")
        stringAdapter.toJson(writer, value.userTaskId)
        writer.endObject()
    }
}
