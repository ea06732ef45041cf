/*
 * Reads and writes ExposeItem as a JSON object with the keys id, imageUrl and date. Reading keeps
 * each field in a nullable local as names arrive in any order, then builds the item once the
 * object closes, while writing emits the three keys in a fixed order. Both string fields share one
 * string adapter, and dates go through whatever DateTime adapter the given Moshi supplies, so the
 * date format depends on that registration.
 */
package com.raldeno.accountslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

@Suppress("unused")
class ExposeItemJsonAdapter(moshi: Moshi) : JsonAdapter<ExposeItem>() {
    /**
     * The position of each name here is the branch number selectName returns below: 0 for id, 1
     * for imageUrl, 2 for date.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "imageUrl", "date")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")
    private val dateTimeAdapter: JsonAdapter<DateTime> =
        moshi.adapter(DateTime::class.java, emptySet(), "date")

    override fun fromJson(reader: JsonReader): ExposeItem {
        reader.beginObject()
        var id: String? = null
        var imageUrl: String? = null
        var date: DateTime? = null
        while (reader.hasNext()) {
            // An explicit JSON null for a known key fails at once, a key that never appears fails
            // only after the loop, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 ->
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                1 ->
                    imageUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "imageUrl",
                            "imageUrl",
                            reader,
                        )
                2 ->
                    date = dateTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "date",
                            "date",
                            reader,
                        )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ExposeItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
            date = date ?: throw Util.missingProperty("date", "date", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ExposeItem?) {
        // Writing null is rejected, so callers that need nullable output must wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.name("date")
        dateTimeAdapter.toJson(writer, value_.date)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ExposeItem").append(')')
    }
}
