/*
 * Reads and writes TaskGroup as a JSON object through Moshi. Three delegate adapters are resolved
 * once at construction: a non-null String adapter for id, a nullable String adapter for name and a
 * List<UserTask> adapter for userTasks. fromJson gathers keys into locals and builds the group
 * after the object closes. toJson writes id, name and userTasks in that order.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [TaskGroup].
 */
@Suppress(
    "DEPRECATION",
    "UNCHECKED_CAST",
    "unused",
)
public class TaskGroupJsonAdapter(moshi: Moshi) : JsonAdapter<TaskGroup>() {
    /**
     * This order fixes the selectName indices: id is 0, name is 1 and userTasks is 2, and an
     * unknown key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "userTasks",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    /**
     * Types.newParameterizedType builds the List<UserTask> type, so Moshi can pick a list adapter
     * that hands each element to the adapter it has for UserTask.
     */
    private val nullableUserTasksListAdapter: JsonAdapter<List<UserTask>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                UserTask::class.java,
            ),
            emptySet(),
            "userTasks",
        )

    public override fun toString(): String {
        // The capacity is 31: 21 for the prefix, 9 for TaskGroup and 1 for the closing
        // parenthesis.
        val builder = StringBuilder(31)
        builder.append("GeneratedJsonAdapter(").append("TaskGroup").append(')')
        return builder.toString()
    }

    public override fun fromJson(reader: JsonReader): TaskGroup {
        var id: String? = null
        var name: String? = null
        var userTasks: List<UserTask>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null id is rejected as soon as it is read.
                0 -> id = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("id", "id", reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                // A missing or null userTasks key stays null rather than becoming an empty list.
                2 -> userTasks = nullableUserTasksListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only id is checked for absence; name and userTasks default to null.
        return TaskGroup(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            userTasks = userTasks,
        )
    }

    public override fun toJson(writer: JsonWriter, value: TaskGroup?) {
        // Null input is refused; use nullSafe() for nullable writes.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("userTasks")
        nullableUserTasksListAdapter.toJson(writer, value.userTasks)
        writer.endObject()
    }
}
