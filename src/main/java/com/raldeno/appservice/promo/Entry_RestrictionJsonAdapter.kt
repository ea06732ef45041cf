/*
 * Converts Entry.Restriction to and from a JSON object with the keys "type" and "values". It
 * follows the same pattern as the Entry adapter: delegates are fetched once from Moshi, keys are
 * matched by index, unknown keys are skipped, and null is refused when writing.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Entry_RestrictionJsonAdapter(moshi: Moshi) : JsonAdapter<Entry.Restriction>() {
    /**
     * Index 0 is "type" and index 1 is "values", matching the branches in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("type", "values")
    val typeAdapter: JsonAdapter<Entry.Restriction.Type?> = moshi.adapter(Entry.Restriction.Type::class.java, emptySet(), "type")
    val valuesAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "values")

    /**
     * Absent keys stay null. For example, {"values":["x"]} gives Restriction(type = null, values =
     * ["x"]).
     */
    override fun fromJson(reader: JsonReader): Entry.Restriction {
        reader.beginObject()
        var type: Entry.Restriction.Type? = null
        var values: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = typeAdapter.fromJson(reader)
                1 -> values = valuesAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Entry.Restriction(
                type = type,
                values = values
        )
    }

    override fun toJson(writer: JsonWriter, value: Entry.Restriction?) {
        // A null Restriction throws instead of writing JSON null, so nullable callers must wrap
        // this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("values")
        valuesAdapter.toJson(writer, value.values)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 39 equals the result's length: 21 characters for "GeneratedJsonAdapter(",
        // 17 for "Entry.Restriction" and 1 for ')'.
        return buildString(39) {
            append("GeneratedJsonAdapter(")
            append("Entry.Restriction")
            append(')')
        }
    }
}
