/*
 * Converts PidClearance to and from a JSON object with a single "status" field. The status value
 * itself is handled by whatever adapter the given Moshi resolves for PidClearance.Status.
 */
package com.raldeno.appservice.pid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PidClearanceJsonAdapter(moshi: Moshi) : JsonAdapter<PidClearance>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status")
    private val statusAdapter: JsonAdapter<PidClearance.Status> =
        moshi.adapter(PidClearance.Status::class.java, emptySet(), "status")

    override fun toString(): String = "GeneratedJsonAdapter(${"PidClearance"})"

    override fun fromJson(reader: JsonReader): PidClearance {
        var status: PidClearance.Status? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "status" and -1 for any other key. Other keys have their
            // name and value skipped, so extra fields do not fail parsing.
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "status" never appeared, status stays null and is passed to PidClearance as is.
        return PidClearance(
            status
        )
    }

    override fun toJson(writer: JsonWriter, value_: PidClearance?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
