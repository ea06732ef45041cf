/*
 * Converts Requirement to and from JSON through Moshi's streaming reader and writer. The
 * constructor resolves one delegate adapter per field type from the given Moshi instance. fromJson
 * gathers each known key into a local, skips unknown keys and builds the object only after
 * endObject. toJson writes all seven keys in a fixed order. Only id is enforced: an explicit null
 * or an absent id both throw, while the other fields accept null.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequirementJsonAdapter(moshi: Moshi) : JsonAdapter<Requirement>() {
    /**
     * The order of these names fixes the indexes that selectName returns in fromJson, so
     * reordering them means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "userRequirementId", "title", "description", "type", "progressRate", "hint")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * One adapter serves userRequirementId, title, description and hint, because all four are
     * nullable strings. The field name passed here is just the first field that uses it.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "userRequirementId")

    private val typeAdapter: JsonAdapter<Requirement.Type?> = moshi.adapter(Requirement.Type::class.java,
            emptySet(), "type")

    private val progressRateAdapter: JsonAdapter<Progress?> = moshi.adapter(Progress::class.java,
            emptySet(), "progressRate")

    /**
     * Every local starts as null, so a key that never appears leaves its field null, except id,
     * which is checked when the object is built.
     */
    override fun fromJson(reader: JsonReader): Requirement {
        var id: String? = null
        var userRequirementId: String? = null
        var title: String? = null
        var description: String? = null
        var type: Requirement.Type? = null
        var progressRate: Progress? = null
        var hint: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // For an unknown key, the name and its whole value, including any nested
                    // object or array, are skipped so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for id throws here with the reader's path. A repeated key
                // simply overwrites the earlier value.
                0 -> id = idAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> userRequirementId = stringAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader)
                3 -> description = stringAdapter.fromJson(reader)
                4 -> type = typeAdapter.fromJson(reader)
                5 -> progressRate = progressRateAdapter.fromJson(reader)
                6 -> hint = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // If id never appeared, missingProperty throws instead. For example, {"title":"x"} fails,
        // while {"id":"7"} yields a Requirement whose other six fields are null.
        return Requirement(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                userRequirementId = userRequirementId,
                title = title,
                description = description,
                type = type,
                progressRate = progressRate,
                hint = hint
        )
    }

    /**
     * Null optional fields are still handed to their adapters; whether they come out as "key":null
     * or are dropped depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Requirement?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("userRequirementId")
        stringAdapter.toJson(writer, value_.userRequirementId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("progressRate")
        progressRateAdapter.toJson(writer, value_.progressRate)
        writer.name("hint")
        stringAdapter.toJson(writer, value_.hint)
        writer.endObject()
    }

    /**
     * This text identifies the adapter when it is printed, for example in Moshi error or debug
     * output.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Requirement").append(')')
    }
}
