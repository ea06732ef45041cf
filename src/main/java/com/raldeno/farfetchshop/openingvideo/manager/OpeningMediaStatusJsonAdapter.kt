/*
 * Converts OpeningMediaStatus to and from a JSON object with four named fields, passing each value
 * to an adapter obtained from the given Moshi instance. Reading accepts the fields in any order,
 * skips unknown names, and throws on an explicit null or a missing field. Writing always emits all
 * four fields in a fixed order.
 */
package com.raldeno.farfetchshop.openingvideo.manager

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

internal class OpeningMediaStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OpeningMediaStatus>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches 0
     * to 3 must keep the same order; -1 means the name is not in this list.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("mediaId", "mediaUri", "lastViewCount", "lastViewDay")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "mediaId")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "lastViewCount")

    private val dateTimeAdapter: JsonAdapter<DateTime> =
        moshi.adapter(DateTime::class.java, emptySet(), "lastViewDay")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("OpeningMediaStatus").append(')')
    }

    override fun fromJson(reader: JsonReader): OpeningMediaStatus {
        // These nullable locals record which fields have been seen; any field still null after the
        // loop makes the constructor call throw missingProperty.
        var mediaId: String? = null
        var mediaUri: String? = null
        var lastViewCount: Int? = null
        var lastViewDay: DateTime? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value, so the last occurrence in the object
            // wins.
            when (reader.selectName(options)) {
                0 -> mediaId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mediaId", "mediaId", reader)
                1 -> mediaUri = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mediaUri", "mediaUri", reader)
                // The Int adapter yields a boxed value, so a JSON null for lastViewCount throws
                // instead of becoming zero.
                2 -> lastViewCount = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastViewCount", "lastViewCount", reader)
                3 -> lastViewDay = dateTimeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastViewDay", "lastViewDay", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OpeningMediaStatus(
            mediaId ?: throw Util.missingProperty("mediaId", "mediaId", reader),
            mediaUri ?: throw Util.missingProperty("mediaUri", "mediaUri", reader),
            lastViewCount ?: throw Util.missingProperty("lastViewCount", "lastViewCount", reader),
            lastViewDay ?: throw Util.missingProperty("lastViewDay", "lastViewDay", reader)
        )
    }

    /**
     * A null value is rejected rather than written as JSON null; the nullSafe wrapper named in the
     * message is the way to write nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: OpeningMediaStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mediaId")
        stringAdapter.toJson(writer, value_.mediaId)
        writer.name("mediaUri")
        stringAdapter.toJson(writer, value_.mediaUri)
        writer.name("lastViewCount")
        intAdapter.toJson(writer, value_.lastViewCount)
        writer.name("lastViewDay")
        dateTimeAdapter.toJson(writer, value_.lastViewDay)
        writer.endObject()
    }
}
