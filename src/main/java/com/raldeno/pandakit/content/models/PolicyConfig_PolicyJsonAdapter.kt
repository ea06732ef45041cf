/*
 * Reads and writes PolicyConfig.Policy as a JSON object with four optional string keys, all parsed
 * and written by one shared string adapter. Reading collects each known key into a local, skips
 * unknown ones, and builds the Policy only after the closing brace. Writing always emits all four
 * keys in the same order as options.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PolicyConfig_PolicyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PolicyConfig.Policy>() {
    /**
     * The positions 0 to 3 are what selectName returns, so reordering this list means renumbering
     * the branches in fromJson too.
     */
    private val options = JsonReader.Options.of("longText1", "longText2", "shortText", "title")

    /**
     * All four properties are strings, so a single adapter is reused for each of them.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "longText1")

    override fun fromJson(reader: JsonReader): PolicyConfig.Policy {
        var longText1: String? = null
        var longText2: String? = null
        var shortText: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For a name outside options, -1 skips the name and its value. A repeated known name
            // keeps the last value read.
            when (reader.selectName(options)) {
                0 -> longText1 = stringAdapter.fromJson(reader)
                1 -> longText2 = stringAdapter.fromJson(reader)
                2 -> shortText = stringAdapter.fromJson(reader)
                3 -> title = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that were absent stay null, so {"title":"Returns"} gives a Policy with only title
        // set.
        return PolicyConfig.Policy(
            longText1 = longText1,
            longText2 = longText2,
            shortText = shortText,
            title = title
        )
    }

    override fun toJson(writer: JsonWriter, value_: PolicyConfig.Policy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The key order written here matches the order in options, so output read back fills the
        // same properties.
        writer.beginObject()
        writer.name("longText1")
        stringAdapter.toJson(writer, value_.longText1)
        writer.name("longText2")
        stringAdapter.toJson(writer, value_.longText2)
        writer.name("shortText")
        stringAdapter.toJson(writer, value_.shortText)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    /**
     * The capacity 41 is the exact length: 21 for "GeneratedJsonAdapter(", 19 for
     * "PolicyConfig.Policy", 1 for ")".
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("PolicyConfig.Policy")
        append(')')
    }
}
