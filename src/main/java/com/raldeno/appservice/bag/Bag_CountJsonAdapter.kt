/*
 * Reads and writes Bag.Count as a JSON object whose single count field must be present and
 * non-null. Unknown names are skipped. A null count fails at once with unexpectedNull, and an
 * object without count fails at the end with missingProperty. For example, {"count":3,"x":1}
 * yields Count(count = 3) and is written back as {"count":3}.
 */
package com.raldeno.appservice.bag

import com.raldeno.appservice.bag.Bag.Count
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Bag_CountJsonAdapter(moshi: Moshi) : JsonAdapter<Count>() {
    private val options: JsonReader.Options = JsonReader.Options.of("count")

    private val countAdapter: JsonAdapter<Int> =
        moshi.adapter(Integer.TYPE, emptySet(), "count")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Bag.Count").append(')')
    }

    override fun fromJson(reader: JsonReader): Count {
        // Starts as null rather than 0, so an absent count can be detected.
        var count: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> count = countAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("count", "count", reader)
            }
        }
        reader.endObject()

        return Count(
            count = count ?: throw Util.missingProperty("count", "count", reader)
        )
    }

    /**
     * A null Count is rejected, so the adapter must be wrapped with nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value_: Count?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        countAdapter.toJson(writer, value_.count)
        writer.endObject()
    }
}
