/*
 * Converts Referral objects to and from JSON objects with the keys brief, banner, thumbnail and
 * tc. It delegates the String and BWMedia fields to adapters taken from Moshi. Reading matches
 * each key against a prebuilt options table and fills local variables, so any absent key leaves
 * its field null. Writing always emits all four keys in a fixed order.
 */
package com.raldeno.accountslice.repos

import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReferralJsonAdapter(moshi: Moshi) : JsonAdapter<Referral>() {
    /**
     * The index order here must match the when branches in fromJson: 0 brief, 1 banner, 2
     * thumbnail, 3 tc.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("brief", "banner", "thumbnail", "tc")
    /**
     * The one String adapter serves both brief and tc, just as mediaAdapter serves both banner and
     * thumbnail.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "brief")
    private val mediaAdapter: JsonAdapter<BWMedia?> = moshi.adapter(BWMedia::class.java, emptySet(), "banner")

    override fun fromJson(reader: JsonReader): Referral {
        reader.beginObject()
        var brief: String? = null
        var banner: BWMedia? = null
        var thumbnail: BWMedia? = null
        var termsAndConditions: String? = null

        while (reader.hasNext()) {
            // An unknown key yields -1, and its name and value are both skipped; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> brief = stringAdapter.fromJson(reader)
                1 -> banner = mediaAdapter.fromJson(reader)
                2 -> thumbnail = mediaAdapter.fromJson(reader)
                3 -> termsAndConditions = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return Referral(
            brief = brief,
            banner = banner,
            thumbnail = thumbnail,
            tc = termsAndConditions
        )
    }

    override fun toJson(writer: JsonWriter, value: Referral?) {
        // A null Referral is rejected here instead of being written as JSON null, though its null
        // fields are still passed to the field adapters.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brief")
        stringAdapter.toJson(writer, value.brief)
        writer.name("banner")
        mediaAdapter.toJson(writer, value.banner)
        writer.name("thumbnail")
        mediaAdapter.toJson(writer, value.thumbnail)
        writer.name("tc")
        stringAdapter.toJson(writer, value.tc)
        writer.endObject()
    }

    override fun toString(): String {
        val result = StringBuilder(30)
        result.append("GeneratedJsonAdapter(").append("Referral").append(')')
        return result.toString()
    }
}
