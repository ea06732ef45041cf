/*
 * Converts TermCondition to and from a JSON object with the keys title and url. Both keys are
 * optional and share one String adapter. Reading skips unknown keys, leaves absent ones null and
 * builds the object after endObject. Writing emits both keys in order and rejects a null
 * TermCondition.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TermConditionJsonAdapter(moshi: Moshi) : JsonAdapter<TermCondition?>() {
    
    private val options: JsonReader.Options = JsonReader.Options.of("title", "url")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "title")

    /**
     * Capacity 35 matches the result length: 21 prefix characters, 13 for TermCondition and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("TermCondition").append(')') }

    override fun fromJson(reader: JsonReader): TermCondition {
        var title: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is title and index 1 is url, following the order in options.
            when (reader.selectName(this.options)) {
                -1 -> { reader.skipName()
                    reader.skipValue() }
                0 -> title = this.stringAdapter.fromJson(reader)
                1 -> url = this.stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return TermCondition(title, url)
    }

    override fun toJson(writer: JsonWriter, value_: TermCondition?) {
        if (value_ == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.name("url")
        this.stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
