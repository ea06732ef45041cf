/*
 * Reads and writes the feed stream module object, whose single optional key is title, through
 * Moshi's String adapter. Unknown keys are skipped, and an object without title, such as {},
 * yields a FeedStreamModule with a null title; there is no required-field check.
 */
package com.raldeno.appservice.discovery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DiscoveryOmniBus_FeedStreamModuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DiscoveryOmniBus.FeedStreamModule>() {

    private val options: JsonReader.Options = JsonReader.Options.of("title")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "title")

    override fun toString(): String = buildString(55) {
            append("GeneratedJsonAdapter(").append("DiscoveryOmniBus.FeedStreamModule").append(')') }

    override fun fromJson(reader: JsonReader): DiscoveryOmniBus.FeedStreamModule {
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume a name it fails to match, so the name is skipped
                    // before its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DiscoveryOmniBus.FeedStreamModule(
            title = title
        )
    }

    override fun toJson(writer: JsonWriter, value_: DiscoveryOmniBus.FeedStreamModule?) {
        // Rejects null rather than writing JSON null; nullable writes go through the nullSafe()
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
