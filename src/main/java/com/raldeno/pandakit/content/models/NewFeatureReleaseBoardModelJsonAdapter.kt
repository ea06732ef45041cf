/*
 * Reads and writes NewFeatureReleaseBoardModel as a JSON object with ten optional keys. fromJson
 * walks the object's names and matches each against options by index. It hands each value to a
 * delegate adapter for that field's type and then builds the model from whatever it found. The
 * delegates are built once from the Moshi instance in the constructor and are shared across fields
 * of the same type, so one string adapter serves five fields and one date adapter serves two.
 * toJson writes the same keys in the same order through the same delegates.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.joda.time.DateTime

class NewFeatureReleaseBoardModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewFeatureReleaseBoardModel>() {

    /**
     * The positions in this list are the indices that selectName returns, so the branches in
     * fromJson must stay in the same order; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "description", "image", "version", "cta",
        "deepLink", "key", "frequency", "startDate", "endDate"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    private val descriptionAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "description"
        )

    private val imageAdapter: JsonAdapter<BWMedia?> = moshi.adapter(BWMedia::class.java, emptySet(), "image")

    /**
     * Uses the boxed Integer type so that a JSON null reads as null instead of being rejected as a
     * primitive int.
     */
    private val frequencyAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "frequency")

    private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java, emptySet(), "startDate")

    override fun fromJson(reader: JsonReader): NewFeatureReleaseBoardModel {
        // Every field starts as null, so a key missing from the JSON leaves that property null; no
        // field is required.
        var title: String? = null
        var description: List<String>? = null
        var image: BWMedia? = null
        var version: String? = null
        var cta: String? = null
        var deepLink: String? = null
        var key: String? = null
        var frequency: Int? = null
        var startDate: DateTime? = null
        var endDate: DateTime? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> description = descriptionAdapter.fromJson(reader)
                2 -> image = imageAdapter.fromJson(reader)
                3 -> version = stringAdapter.fromJson(reader)
                4 -> cta = stringAdapter.fromJson(reader)
                5 -> deepLink = stringAdapter.fromJson(reader)
                6 -> key = stringAdapter.fromJson(reader)
                7 -> frequency = frequencyAdapter.fromJson(reader)
                8 -> startDate = dateTimeAdapter.fromJson(reader)
                9 -> endDate = dateTimeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names, for which selectName returns -1, are dropped together with
                    // their value, so extra keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return NewFeatureReleaseBoardModel(
            title, description, image, version, cta, deepLink, key, frequency, startDate, endDate
        )
    }

    override fun toJson(writer: JsonWriter, value_: NewFeatureReleaseBoardModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written even when its value is null; whether a null entry actually appears
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        descriptionAdapter.toJson(writer, value_.description)
        writer.name("image")
        imageAdapter.toJson(writer, value_.image)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("cta")
        stringAdapter.toJson(writer, value_.cta)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value_.deepLink)
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("frequency")
        frequencyAdapter.toJson(writer, value_.frequency)
        writer.name("startDate")
        dateTimeAdapter.toJson(writer, value_.startDate)
        writer.name("endDate")
        dateTimeAdapter.toJson(writer, value_.endDate)
        writer.endObject()
    }

    override fun toString(): String {
        // 49 is the exact length of GeneratedJsonAdapter(NewFeatureReleaseBoardModel): 21 + 27 +
        // 1.
        return buildString(49) {
            append("GeneratedJsonAdapter(")
            append("NewFeatureReleaseBoardModel")
            append(')')
        }
    }
}
