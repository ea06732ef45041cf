/*
 * Reads and writes SaleDate as a JSON object with startDate and endDate keys, passing each value
 * to one DateTime adapter taken from the given Moshi. Reading throws on an explicit null or a
 * missing key and skips unknown keys.
 */
package com.raldeno.pandakit.sales

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

@Suppress("NAME_SHADOWING")
class SaleDateJsonAdapter(moshi: Moshi) : JsonAdapter<SaleDate>() {
    /**
     * Index 0 and index 1 match the when branches in fromJson, so reordering the names swaps the
     * fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("startDate", "endDate")
    private val dateTimeAdapter: JsonAdapter<DateTime> =
        moshi.adapter(DateTime::class.java, emptySet(), "startDate")

    override fun fromJson(reader: JsonReader): SaleDate {
        var startDate: DateTime? = null
        var endDate: DateTime? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> startDate = dateTimeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("startDate", "startDate", reader)
                1 -> endDate = dateTimeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("endDate", "endDate", reader)
                -1 -> {
                    // selectName returns -1 for an unknown key, so both its name and its value are
                    // consumed to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key absent from the object leaves its variable null and throws here. A repeated key
        // keeps its last value.
        return SaleDate(
            startDate = startDate ?: throw Util.missingProperty(
                "startDate",
                "startDate",
                reader
            ),
            endDate = endDate ?: throw Util.missingProperty("endDate", "endDate", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SaleDate?) {
        // A null value throws here, so nullable writes need nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("startDate")
        dateTimeAdapter.toJson(writer, value.startDate)

        writer.name("endDate")
        dateTimeAdapter.toJson(writer, value.endDate)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SaleDate)"
}
