/*
 * Reads and writes a Task as a JSON object with eight named fields. Each field's value goes
 * through an adapter fetched once from the Moshi instance in the constructor. fromJson walks the
 * object key by key, maps each name to an index through options, and keeps the values in local
 * variables. It then builds the Task in a single constructor call. Only id is required, and every
 * other field stays null when its key is absent. toJson rejects a null Task and writes all eight
 * names in the same fixed order as options.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TaskJsonAdapter(moshi: Moshi) : JsonAdapter<Task?>() {
    
    /**
     * The position of each name here is the index selectName returns, so this list must stay
     * aligned with branches 0 to 7 in fromJson; reordering names without reordering branches would
     * put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "title", 
            "description", 
            "claimableCalendar", 
            "remainSeconds", 
            "requirements", 
            "rewards", 
            "status")
    /**
     * Adapters are looked up once per instance and reused on every call; all per-read values live
     * in locals inside fromJson.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")
    private val textAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")
    private val claimableCalendarAdapter: JsonAdapter<Calendar?> =
            moshi.adapter(Calendar::class.java, emptySet(), "claimableCalendar")
    private val remainSecondsAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(),
            "remainSeconds")
    private val requirementsAdapter: JsonAdapter<List<Requirement>?> = moshi.adapter(Types.newParameterizedType(
            List::class.java, Requirement::class.java), emptySet(),
            "requirements")
    private val rewardsAdapter: JsonAdapter<List<Reward>?> = moshi.adapter(Types.newParameterizedType(
            List::class.java, Reward::class.java), emptySet(),
            "rewards")
    private val statusAdapter: JsonAdapter<Task.Status?> = moshi.adapter(
            Task.Status::class.java, emptySet(), "status")

    /**
     * Capacity 26 is the exact length of the result: 21 characters for the prefix, 4 for Task and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(26) {
            append("GeneratedJsonAdapter(").append("Task").append(')') }

    override fun fromJson(reader: JsonReader): Task {
        var id: String? = null
        var title: String? = null
        var description: String? = null
        var claimableCalendar: Calendar? = null
        var remainSeconds: Long? = null
        var requirements: List<Requirement>? = null
        var rewards: List<Reward>? = null
        var status: Task.Status? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1, and both the name and its whole value are skipped, so extra
            // fields are ignored. If a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(this.options)) {
                -1 -> { reader.skipName()
                    reader.skipValue() }
                // An explicit JSON null for id fails at once, while every other field accepts
                // null.
                0 -> id = this.idAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                1 -> title = this.textAdapter.fromJson(reader)
                2 -> description = this.textAdapter.fromJson(reader)
                3 -> claimableCalendar = this.claimableCalendarAdapter.fromJson(reader)
                4 -> remainSeconds = this.remainSecondsAdapter.fromJson(reader)
                5 -> requirements = this.requirementsAdapter.fromJson(reader)
                6 -> rewards = this.rewardsAdapter.fromJson(reader)
                7 -> status = this.statusAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing id is detected only after the whole object has been consumed. It fails with a
        // missing-property error rather than the unexpected-null error raised in the loop.
        return Task(id ?:
                throw Util.missingProperty("id", "id", reader),
                title, description, claimableCalendar, remainSeconds, requirements, rewards,
        status)
    }

    override fun toJson(writer: JsonWriter, value_: Task?) {
        if (value_ == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value_.id)
        writer.name("title")
        this.textAdapter.toJson(writer, value_.title)
        writer.name("description")
        this.textAdapter.toJson(writer, value_.description)
        writer.name("claimableCalendar")
        this.claimableCalendarAdapter.toJson(writer, value_.claimableCalendar)
        writer.name("remainSeconds")
        this.remainSecondsAdapter.toJson(writer, value_.remainSeconds)
        writer.name("requirements")
        this.requirementsAdapter.toJson(writer, value_.requirements)
        writer.name("rewards")
        this.rewardsAdapter.toJson(writer, value_.rewards)
        writer.name("status")
        this.statusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
