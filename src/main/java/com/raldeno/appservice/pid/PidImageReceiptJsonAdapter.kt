/*
 * Reads and writes PidImageReceipt as a JSON object with "id" and "side". It requires id to be
 * present and non-null, while side may be absent or null. Keys are matched by their index in
 * options, so the order of names there must stay aligned with the when branches.
 */
package com.raldeno.appservice.pid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PidImageReceiptJsonAdapter(moshi: Moshi) : JsonAdapter<PidImageReceipt>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "side")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val sideAdapter: JsonAdapter<PidImageReceipt.Side> =
        moshi.adapter(PidImageReceipt.Side::class.java, emptySet(), "side")

    override fun fromJson(reader: JsonReader): PidImageReceipt {
        var id: String? = null
        var side: PidImageReceipt.Side? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for "id" fails at once through Util.unexpectedNull, which
                // names the field and the reader's path.
                0 -> {
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> side = sideAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing "id" key is only detected after the whole object has been consumed, and is
        // reported through Util.missingProperty.
        return PidImageReceipt(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            side = side
        )
    }

    /**
     * Both keys are written every time, in the same order as options, with a null side passed to
     * sideAdapter rather than omitted.
     */
    override fun toJson(writer: JsonWriter, value_: PidImageReceipt?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("side")
        sideAdapter.toJson(writer, value_.side)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PidImageReceipt)"
}
