/*
 * Reads and writes SearchResult.StopWord as a JSON object with "type" and "value" keys through
 * Moshi. Each field goes through its own adapter, taken from the Moshi instance once at
 * construction. fromJson accepts the keys in any order and skips unknown ones. A missing key
 * leaves that field null in the built object. toJson always writes both keys, and it rejects only
 * a null top-level value.
 */
package com.raldeno.appservice.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SearchResult_StopWordJsonAdapter(moshi: Moshi) : JsonAdapter<SearchResult.StopWord>() {
    /**
     * Indexes returned by selectName match the branches in fromJson: 0 is "type", 1 is "value" and
     * -1 is any other key.
     */
    val options: JsonReader.Options = JsonReader.Options.of("type", "value")

    val typeAdapter: JsonAdapter<SearchResult.StopWord.Type> = moshi
        .adapter(
            SearchResult.StopWord.Type::class.java,
            emptySet(),
            "type"
        )

    val valueAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "value"
    )

    override fun toString(): String = "GeneratedJsonAdapter(SearchResult.StopWord)"

    override fun fromJson(reader: JsonReader): SearchResult.StopWord {
        var type: SearchResult.StopWord.Type? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, so an absent or JSON-null field reaches the
                // constructor as null; a repeated key overwrites the earlier value.
                0 -> type = typeAdapter.fromJson(reader)
                1 -> value = valueAdapter.fromJson(reader)
                -1 -> {
                    // Both the name and the value must be skipped, or the reader would not be
                    // positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SearchResult.StopWord(
            type = type,
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value_: SearchResult.StopWord?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("value")
        valueAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
