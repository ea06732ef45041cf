/*
 * Maps OrderReturn.Reference to a JSON object whose name key holds a Reference.Type and whose url
 * key holds plain text. The Type is read and written by the adapter Moshi supplies for that type.
 * Reading walks the keys once, skips unknown ones and keeps the last value of a repeated key.
 * Neither field is required, so missing keys give null. Writing emits name and then url.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderReturn_ReferenceJsonAdapter(moshi: Moshi) : JsonAdapter<OrderReturn.Reference>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "url")
    /**
     * The JSON key name carries the type value, not a display label, and how a type is spelled in
     * JSON is decided by the adapter Moshi returns here.
     */
    private val typeAdapter: JsonAdapter<OrderReturn.Reference.Type> =
        moshi.adapter(OrderReturn.Reference.Type::class.java, emptySet(), "name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): OrderReturn.Reference {
        reader.beginObject()
        var name: OrderReturn.Reference.Type? = null
        var url: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = typeAdapter.fromJson(reader)
                }
                1 -> {
                    url = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderReturn.Reference(
            name = name,
            url = url
        )
    }

    override fun toJson(writer: JsonWriter, value_: OrderReturn.Reference?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        typeAdapter.toJson(writer, value_.name)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OrderReturn.Reference)"
    }
}
