/*
 * Converts a DiscoveryListing to and from JSON with Moshi, using the four keys number, totalPages,
 * totalItems and entries, and writes them in that order. fromJson matches each key by its index in
 * options. It sends the three ints to one shared Int adapter and the entries to a
 * List<ContentSummary> adapter taken from the Moshi instance, then checks that all four keys were
 * seen before building the object. Unknown keys are skipped, while explicit nulls and missing keys
 * both raise errors.
 */
package com.raldeno.appservice.discovery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DiscoveryListingJsonAdapter(moshi: Moshi) : JsonAdapter<DiscoveryListing>() {
    /**
     * The order of these names fixes the indices 0 to 3 that the when branches in fromJson rely
     * on, so reordering them alone would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("number", "totalPages",
            "totalItems", "entries")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "number")
    private val listAdapter: JsonAdapter<List<DiscoveryListing.ContentSummary>> =
            moshi.adapter<List<DiscoveryListing.ContentSummary>>(Types.newParameterizedType(List::class.java, DiscoveryListing.ContentSummary::class.java), emptySet(), "entries")

    override fun fromJson(reader: JsonReader): DiscoveryListing {
        var number: Int? = null
        var totalPages: Int? = null
        var totalItems: Int? = null
        var entries: List<DiscoveryListing.ContentSummary>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options, and that branch skips both the name
            // and its value, so extra keys don't stop parsing.
            when (reader.selectName(this.options)) {
                // A JSON null for a key that is present fails here at once, while a key that is
                // absent is only caught after the loop.
                0 -> number = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number",
                        "number", reader)
                1 -> totalPages = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPages",
                        "totalPages", reader)
                2 -> totalItems = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalItems",
                        "totalItems", reader)
                3 -> entries = this.listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entries",
                        "entries", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run after endObject, so a listing that lacks, for example, entries fails
        // even when the other three keys were read.
        if (number == null) throw Util.missingProperty("number", "number", reader)
        if (totalPages == null) throw Util.missingProperty("totalPages", "totalPages", reader)
        if (totalItems == null) throw Util.missingProperty("totalItems", "totalItems", reader)
        if (entries == null) throw Util.missingProperty("entries", "entries", reader)
        return DiscoveryListing(
                number = number,
                totalPages = totalPages,
                totalItems = totalItems,
                entries = entries
        )
    }

    /**
     * A null value is rejected rather than written as JSON null, and the message points to
     * nullSafe() for that case.
     */
    override fun toJson(writer: JsonWriter, value: DiscoveryListing?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        this.intAdapter.toJson(writer, value.number)
        writer.name("totalPages")
        this.intAdapter.toJson(writer, value.totalPages)
        writer.name("totalItems")
        this.intAdapter.toJson(writer, value.totalItems)
        writer.name("entries")
        this.listAdapter.toJson(writer, value.entries)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(")
            append("DiscoveryListing")
            append(')')
        }
    }
}
