/*
 * Converts FashionConcierge values to and from JSON objects with the keys title, deepLink,
 * boxMedia and selectorMedia using Moshi. The String and BWMedia adapters are fetched from the
 * Moshi instance once, when the adapter is built. Both read and write delegate each value to them.
 * Reading matches keys against a fixed options table and skips unknown keys. Writing always emits
 * all four keys in the same order.
 */
package com.raldeno.homeslice.models

import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FashionConciergeJsonAdapter(moshi: Moshi) : JsonAdapter<FashionConcierge>() {
    private val options = JsonReader.Options.of("title", "deepLink", "boxMedia", "selectorMedia")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "title")
    private val nullableBWMediaAdapter = moshi.adapter<BWMedia?>(BWMedia::class.java, emptySet(), "boxMedia")
    /**
     * A key absent from the input leaves its field null. A key that repeats keeps the value read
     * last.
     */
    override fun fromJson(reader: JsonReader): FashionConcierge {
        var title: String? = null
        var deepLink: String? = null
        var boxMedia: BWMedia? = null
        var selectorMedia: BWMedia? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, in the order they were declared, so 0
            // to 3 mean title, deepLink, boxMedia and selectorMedia. If options is reordered,
            // these branches must be reordered to match.
            when (reader.selectName(options)) {
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> deepLink = nullableStringAdapter.fromJson(reader)
                2 -> boxMedia = nullableBWMediaAdapter.fromJson(reader)
                3 -> selectorMedia = nullableBWMediaAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return FashionConcierge(title, deepLink, boxMedia, selectorMedia)
    }

    override fun toJson(writer: JsonWriter, value_: FashionConcierge?) {
        // Only a whole null object is rejected here; null fields are passed to the nullable
        // adapters.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title"); nullableStringAdapter.toJson(writer, value_.title)
        writer.name("deepLink"); nullableStringAdapter.toJson(writer, value_.deepLink)
        writer.name("boxMedia"); nullableBWMediaAdapter.toJson(writer, value_.boxMedia)
        writer.name("selectorMedia"); nullableBWMediaAdapter.toJson(writer, value_.selectorMedia)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("FashionConcierge").append(')') }
}
