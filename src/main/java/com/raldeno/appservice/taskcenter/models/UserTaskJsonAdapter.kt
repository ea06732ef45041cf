/*
 * Converts UserTask to and from a JSON object with five keys. The nested Task and DateRange values
 * go through whatever adapters Moshi supplies for those types. fromJson gathers values into locals
 * while walking the keys, then requires id and passes the rest through as possibly null. toJson
 * writes the same five keys in options order and throws on a null UserTask. Adapters are created
 * once in the constructor and shared across calls.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserTaskJsonAdapter(moshi: Moshi) : JsonAdapter<UserTask?>() {
    
    /**
     * Positions 0 to 4 are the values selectName returns, and the when branches in fromJson match
     * them one to one.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "task",
            "availableRange",
            "remainSeconds",
            "status")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")
    private val taskAdapter: JsonAdapter<Task?> = moshi.adapter(Task::class.java, emptySet(), "task")
    private val availableRangeAdapter: JsonAdapter<DateRange?> =
            moshi.adapter(DateRange::class.java, emptySet(), "availableRange")
    private val remainSecondsAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(),
            "remainSeconds")
    private val statusAdapter: JsonAdapter<UserTask.Status?> =
            moshi.adapter(UserTask.Status::class.java, emptySet(), "status")

    /**
     * Capacity 30 is 21 prefix characters, plus 8 for UserTask, plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("UserTask").append(')') }

    override fun fromJson(reader: JsonReader): UserTask {
        var id: String? = null
        var task: Task? = null
        var availableRange: DateRange? = null
        var remainSeconds: Long? = null
        var status: UserTask.Status? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> { reader.skipName()
                    reader.skipValue() }
                // A JSON null for id throws unexpectedNull here, while an absent id throws
                // missingProperty only once the whole object has been read.
                0 -> id = this.idAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                // The nested task object is decoded completely before the loop moves on to the
                // next key. Its unknown keys are handled by the task adapter, not by this loop.
                1 -> task = this.taskAdapter.fromJson(reader)
                2 -> availableRange = this.availableRangeAdapter.fromJson(reader)
                3 -> remainSeconds = this.remainSecondsAdapter.fromJson(reader)
                4 -> status = this.statusAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return UserTask(id ?:
                throw Util.missingProperty("id", "id", reader),
                task,
                availableRange,
                remainSeconds,
        status)
    }

    override fun toJson(writer: JsonWriter, value_: UserTask?) {
        if (value_ == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value_.id)
        writer.name("task")
        this.taskAdapter.toJson(writer, value_.task)
        writer.name("availableRange")
        this.availableRangeAdapter.toJson(writer, value_.availableRange)
        writer.name("remainSeconds")
        this.remainSecondsAdapter.toJson(writer, value_.remainSeconds)
        writer.name("status")
        this.statusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
