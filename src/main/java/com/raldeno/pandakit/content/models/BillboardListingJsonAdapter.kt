/*
 * Converts BillboardListing to and from a one-key JSON object with Moshi. fromJson walks every
 * key, keeps only title and skips the rest, then builds the listing after endObject. toJson always
 * passes title to the writer.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BillboardListingJsonAdapter(moshi: Moshi) : JsonAdapter<BillboardListing>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): BillboardListing {
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val i = reader.selectName(options)
            // Any key other than title, for example an id, returns -1 and is discarded with its
            // value. With no title key at all, the listing gets a null title.
            if (i == -1) {
                reader.skipName()
                reader.skipValue()
                continue
            }
            if (i == 0) {
                title = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return BillboardListing(title)
    }

    override fun toJson(writer: JsonWriter, value_: BillboardListing?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(38).append("GeneratedJsonAdapter(").append("BillboardListing")
            .append(')').toString()
    }
}
