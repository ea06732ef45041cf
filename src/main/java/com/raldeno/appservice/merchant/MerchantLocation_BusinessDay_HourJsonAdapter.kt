/*
 * Converts an Hour to and from a JSON object with the keys open and close. open may be absent or
 * null. close must be present and non-null, and this is checked twice: once for an explicit null
 * while reading and once for a missing key after the object ends.
 */
package com.raldeno.appservice.merchant

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MerchantLocation_BusinessDay_HourJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MerchantLocation.BusinessDay.Hour>() {
    private val options: JsonReader.Options = JsonReader.Options.of("open", "close")
    /**
     * open and close use separate adapters because they differ in nullability: open takes null,
     * while close must be a String.
     */
    private val openAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "open")
    private val closeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "close")
    override fun fromJson(reader: JsonReader): MerchantLocation.BusinessDay.Hour {
        var open: String? = null
        var close: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    open = openAdapter.fromJson(reader)
                }
                1 -> {
                    // Fails at once on {"close":null}, so an explicit null never reaches the
                    // missing-key check below.
                    close = closeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("close", "close", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MerchantLocation.BusinessDay.Hour(
                open = open,
                close = close ?: throw Util.missingProperty("close", "close", reader)
                )
    }

    /**
     * Rejects a null Hour, then writes open, which may be null, followed by close.
     */
    override fun toJson(writer: JsonWriter, value: MerchantLocation.BusinessDay.Hour?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("open")
        openAdapter.toJson(writer, value.open)
        writer.name("close")
        closeAdapter.toJson(writer, value.close)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MerchantLocation.BusinessDay.Hour)"
}
