/*
 * Maps SizeSelectNotice to and from JSON with the keys type, title and desc. type is required and
 * is decoded through the delegate for the nested Type. title and desc are optional on input but
 * always written on output. Reading gathers all values first, then chooses a constructor call
 * based on which optional strings were present.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SizeSelectNoticeJsonAdapter(moshi: Moshi) : JsonAdapter<SizeSelectNotice>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "title", "desc")

    private val typeAdapter: JsonAdapter<SizeSelectNotice.Type> =
            moshi.adapter(SizeSelectNotice.Type::class.java, emptySet(), "type")

    /**
     * Shared by title and desc, which are both non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    public override fun fromJson(reader: JsonReader): SizeSelectNotice {
        var type: SizeSelectNotice.Type? = null
        var title: String? = null
        var desc: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A value that is present but null throws at once for all three keys, so only an
                // absent title or desc can reach the fallback below.
                0 -> type = typeAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("type", "type", reader)

                1 -> title = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("title", "title", reader)

                2 -> desc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desc",
                        "desc", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent title or desc fall back to the constructor's defaults.
        val result = when {
            // Four branches are needed because a Kotlin default argument applies only when the
            // argument is left out of the call. For example, input with type and desc but no title
            // takes the third branch. type is checked in every branch, so a missing type fails no
            // matter which optional strings are present.
            title != null && desc != null -> SizeSelectNotice(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                title = title,
                desc = desc)

            title != null -> SizeSelectNotice(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                title = title)
            desc != null -> SizeSelectNotice(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                desc = desc)
            else -> SizeSelectNotice(
                type = type ?: throw Util.missingProperty("type", "type", reader))
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: SizeSelectNotice?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        // Unlike reading, writing always emits title and desc, filled with whatever values the
        // instance holds, defaults included.
        typeAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("desc")
        stringAdapter.toJson(writer, value_.desc)
        writer.endObject()
    }

    /**
     * 38 is the exact length of the returned text: 21 + 16 + 1.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SizeSelectNotice").append(')')
    }
}
