/*
 * Converts an OrderAttachment to and from a JSON object with four string fields: cover, code, date
 * and cost. fromJson accepts the keys in any order, collects them into local nullables and builds
 * the object only after the closing brace, once all four were seen. toJson writes the same four
 * keys in a fixed order. One shared String adapter handles every field in both directions, and
 * neither direction accepts a null.
 */
package com.raldeno.pandakit.livechat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderAttachmentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderAttachment>() {

    /**
     * The position of each name is the index selectName returns, so branch 0 is cover and branch 3
     * is cost; a new field must be appended here and given a matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cover",
        "code",
        "date",
        "cost"
    )

    /**
     * The adapter is shared by all four fields; "cover" is only the field label passed to this
     * lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "cover"
    )

    override fun fromJson(reader: JsonReader): OrderAttachment {
        var cover: String? = null
        var code: String? = null
        var date: String? = null
        var cost: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A key that is present with a JSON null fails right here, for example
                // {"cover":null}; a key that is absent fails later, in the constructor call.
                0 -> cover = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "cover",
                    "cover",
                    reader
                )
                1 -> code =
                    this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                2 -> date =
                    this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                3 -> cost =
                    this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cost", "cost", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // After skipName and skipValue the reader is at the next key, with any nested
                    // value skipped whole; if a known key appears twice, the later value
                    // overwrites the earlier one.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"cover":"a","code":"b","date":"c"} reaches this point and throws missingProperty for
        // cost.
        return OrderAttachment(
            cover = cover ?: throw Util.missingProperty("cover", "cover", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader),
            date = date ?: throw Util.missingProperty("date", "date", reader),
            cost = cost ?: throw Util.missingProperty("cost", "cost", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: OrderAttachment?): Unit {
        // A null value is rejected; writing a nullable needs the nullSafe() wrapper named in the
        // message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cover")
        this.stringAdapter.toJson(writer, value_.cover)
        writer.name("code")
        this.stringAdapter.toJson(writer, value_.code)
        writer.name("date")
        this.stringAdapter.toJson(writer, value_.date)
        writer.name("cost")
        this.stringAdapter.toJson(writer, value_.cost)
        writer.endObject()
    }

    /**
     * The capacity 37 is the exact result length: 21 for "GeneratedJsonAdapter(", 15 for
     * "OrderAttachment" and 1 for ")".
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("OrderAttachment").append(')')
    }
}
