/*
 * Reads and writes OneLoginAd as a JSON object with a single required key whose value is parsed by
 * a delegate BWMedia adapter. Unlike the other adapters here, it rejects both an explicit null and
 * a missing key, because the constructor parameter is non-null.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OneLoginAdJsonAdapter(moshi: Moshi) : JsonAdapter<OneLoginAd>() {
    private val options = JsonReader.Options.of("oneLoginAd")

    private val oneLoginAdAdapter = moshi.adapter<BWMedia>(
        BWMedia::class.java, emptySet(),
        "oneLoginAd"
    )

    override fun fromJson(reader: JsonReader): OneLoginAd {
        var oneLoginAd: BWMedia? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, before any later keys are read.
                0 -> oneLoginAd = oneLoginAdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("oneLoginAd", "oneLoginAd", reader)
                -1 -> {
                    // Unknown names and their values are skipped, so extra fields in the payload
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OneLoginAd(
            oneLoginAd = oneLoginAd ?: throw Util.missingProperty(
                "oneLoginAd",
                "oneLoginAd",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: OneLoginAd?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("oneLoginAd")
        // No null check is needed because the property type is non-null.
        oneLoginAdAdapter.toJson(writer, value_.oneLoginAd)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 32 is the exact length: 21 for "GeneratedJsonAdapter(", 10 for
        // "OneLoginAd", 1 for ")".
        return StringBuilder(32).append("GeneratedJsonAdapter(").append("OneLoginAd")
            .append(')').toString()
    }
}
