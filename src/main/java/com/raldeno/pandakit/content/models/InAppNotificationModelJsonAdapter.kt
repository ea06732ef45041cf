/*
 * Reads and writes InAppNotificationModel as a JSON object of nine named members. fromJson starts
 * every field at null, fills those whose names appear, skips unknown names, then builds the model,
 * whose constructor computes active from the current time and stored show counts. toJson writes
 * all nine names in a fixed order, passing each value, null included, to its field's adapter. Four
 * Moshi adapters are shared across fields by type.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.joda.time.DateTime

internal class InAppNotificationModelJsonAdapter(moshi: Moshi) : JsonAdapter<InAppNotificationModel>() {
    /**
     * The position of each name is the index selectName returns, so reordering these names
     * requires reordering the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key",
        "title",
        "media",
        "context",
        "ctaTitle",
        "ctaDeepLink",
        "frequency",
        "startDate",
        "endDate")

    /**
     * Shared by key, title, context, ctaTitle and ctaDeepLink.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "key")

    private val mediaAdapter: JsonAdapter<BWMedia?> = moshi.adapter(BWMedia::class.java, emptySet(),
        "media")

    private val frequencyAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "frequency")

    /**
     * Used for both startDate and endDate; Moshi must have a DateTime adapter registered for this
     * lookup to succeed.
     */
    private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
        emptySet(), "startDate")

    override fun fromJson(reader: JsonReader): InAppNotificationModel {
        var key: String? = null
        var title: String? = null
        var media: BWMedia? = null
        var context: String? = null
        var ctaTitle: String? = null
        var ctaDeepLink: String? = null
        var frequency: Int? = null
        var startDate: DateTime? = null
        var endDate: DateTime? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A name that appears twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> key = stringAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> media = mediaAdapter.fromJson(reader)
                3 -> context = stringAdapter.fromJson(reader)
                4 -> ctaTitle = stringAdapter.fromJson(reader)
                5 -> ctaDeepLink = stringAdapter.fromJson(reader)
                6 -> frequency = frequencyAdapter.fromJson(reader)
                7 -> startDate = dateTimeAdapter.fromJson(reader)
                8 -> endDate = dateTimeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the whole value, including nested objects or arrays, so the next
                    // hasNext call sees a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields absent from the JSON stay null. Building the model here reads the clock and
        // KeyValueStore.inAppNotification to set active.
        return InAppNotificationModel(
                key = key,
                title = title,
                media = media,
                context = context,
                ctaTitle = ctaTitle,
                ctaDeepLink = ctaDeepLink,
                frequency = frequency,
                startDate = startDate,
                endDate = endDate
        )
    }

    override fun toJson(writer: JsonWriter, value_: InAppNotificationModel?) {
        // A null model is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("media")
        mediaAdapter.toJson(writer, value_.media)
        writer.name("context")
        stringAdapter.toJson(writer, value_.context)
        writer.name("ctaTitle")
        stringAdapter.toJson(writer, value_.ctaTitle)
        writer.name("ctaDeepLink")
        stringAdapter.toJson(writer, value_.ctaDeepLink)
        writer.name("frequency")
        frequencyAdapter.toJson(writer, value_.frequency)
        writer.name("startDate")
        dateTimeAdapter.toJson(writer, value_.startDate)
        writer.name("endDate")
        dateTimeAdapter.toJson(writer, value_.endDate)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "InAppNotificationModel" + ")"
}
