/*
 * Converts DiscoveryOmniBus to and from a JSON object, passing each known key's value to the
 * module adapter fetched from Moshi at construction. Reading gathers values into locals while keys
 * arrive in any order, and builds the object only after endObject, so the required check runs once
 * the whole object is consumed.
 */
package com.raldeno.appservice.discovery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DiscoveryOmniBusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DiscoveryOmniBus>() {

    private val options: JsonReader.Options = JsonReader.Options.of("categoryModule",
            "feedStreamModule")

    private val categoryModuleAdapter: JsonAdapter<DiscoveryOmniBus.CategoryModule> =
            moshi.adapter(DiscoveryOmniBus.CategoryModule::class.java, emptySet(), "categoryModule")

    private val feedStreamModuleAdapter: JsonAdapter<DiscoveryOmniBus.FeedStreamModule> =
            moshi.adapter(DiscoveryOmniBus.FeedStreamModule::class.java, emptySet(),
            "feedStreamModule")

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("DiscoveryOmniBus").append(')') }

    override fun fromJson(reader: JsonReader): DiscoveryOmniBus {
        var categoryModule: DiscoveryOmniBus.CategoryModule? = null
        var feedStreamModule: DiscoveryOmniBus.FeedStreamModule? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers are indexes into options, so they must follow the order of names in
            // Options.of; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null for categoryModule fails here at once, while an absent key
                // is caught later by missingProperty.
                0 -> categoryModule = categoryModuleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("categoryModule", "categoryModule", reader)
                1 -> feedStreamModule = feedStreamModuleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unconsumed, so both the name and its
                    // whole value are skipped to keep the reader on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DiscoveryOmniBus(
            categoryModule = categoryModule ?: throw Util.missingProperty("categoryModule", "categoryModule", reader),
            feedStreamModule = feedStreamModule
        )
    }

    override fun toJson(writer: JsonWriter, value_: DiscoveryOmniBus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categoryModule")
        categoryModuleAdapter.toJson(writer, value_.categoryModule)
        writer.name("feedStreamModule")
        feedStreamModuleAdapter.toJson(writer, value_.feedStreamModule)
        writer.endObject()
    }
}
