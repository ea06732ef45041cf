/*
 * Converts SearchData.Search to and from JSON objects with optional "title" and "deepLink"
 * strings. Reading matches names through a prebuilt options table and skips unknown names. Absent
 * fields stay null. Writing always emits both names in the same order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SearchData_SearchJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchData.Search>() {
    /**
     * Index 0 maps to title and index 1 maps to deepLink, matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "deepLink")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): SearchData.Search {
        reader.beginObject()
        var title: String? = null
        var deepLink: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader aligned with the
                    // next name.
                    reader.skipValue()
                }
                0 -> title = stringAdapter.fromJson(reader)
                1 -> deepLink = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Both fields are nullable, so {} gives Search(null, null) and never throws.
        return SearchData.Search(title = title, deepLink = deepLink)
    }

    override fun toJson(writer: JsonWriter, value: SearchData.Search?) {
        // Null values are rejected here, so nullable output needs the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value.deepLink)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(39).apply {
        append("GeneratedJsonAdapter(").append("SearchData.Search")
        append(')')
    }.toString()
}
