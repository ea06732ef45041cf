/*
 * Reads and writes ExclusiveBrandsComponent as a JSON object with the keys title and titleColor,
 * using one nullable String adapter for both. fromJson matches each key to an index in options and
 * leaves any key that never appears as null. toJson always writes both keys, even when their
 * values are null.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ExclusiveBrandsComponentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExclusiveBrandsComponent>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "titleColor")
    
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Keys may come in any order, and a later duplicate key overwrites the earlier value. An empty
     * object {} yields a component with both values null.
     */
    override fun fromJson(reader: JsonReader): ExclusiveBrandsComponent {
        var title: String? = null
        var titleColor: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> titleColor = stringAdapter.fromJson(reader)
                -1 -> {
                    // Index -1 means the name is not in options. Both the name and its value must
                    // be skipped so the reader stops at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ExclusiveBrandsComponent(
            title = title,
            titleColor = titleColor
        )
    }

    /**
     * Null fields are handed to stringAdapter rather than dropped, so the written object always
     * has both keys.
     */
    override fun toJson(writer: JsonWriter, value_: ExclusiveBrandsComponent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("titleColor")
        stringAdapter.toJson(writer, value_.titleColor)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ExclusiveBrandsComponent" + ")"
    }
}
