/*
 * Reads and writes the four-integer RectArea as JSON with Moshi, sharing one Int adapter across
 * every coordinate. fromJson collects each value into a nullable local while scanning keys. It
 * then insists that all four were present before building the rectangle; since there are no
 * defaults, it needs no mask and no reflection. toJson writes left, top, width and height in that
 * order.
 */
package com.raldeno.appservice.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VisualSearchResult_ObjectInfo_RectAreaJsonAdapter(moshi: Moshi) :
        JsonAdapter<VisualSearchResult.ObjectInfo.RectArea>() {
    /**
     * Positions here are the selectName results 0 to 3, which the when branches below match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "left", "top", "width", "height")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java, emptySet(),
        "left")

    override fun toString(): String {
        val sb = StringBuilder(60)
        sb.append("GeneratedJsonAdapter(").append("VisualSearchResult.ObjectInfo.RectArea").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): VisualSearchResult.ObjectInfo.RectArea {
        reader.beginObject()
        // Nullable locals tell an absent key apart from a value that was read. A repeated key
        // overwrites the earlier value.
        var left: Int? = null
        var top: Int? = null
        var width: Int? = null
        var height: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    left = intAdapter.fromJson(reader)
                    // A JSON null for any coordinate throws at once, naming the property.
                    if (left == null) {
                        throw Util.unexpectedNull("left", "left", reader)
                    }
                }
                1 -> {
                    top = intAdapter.fromJson(reader)
                    if (top == null) {
                        throw Util.unexpectedNull("top", "top", reader)
                    }
                }
                2 -> {
                    width = intAdapter.fromJson(reader)
                    if (width == null) {
                        throw Util.unexpectedNull("width", "width", reader)
                    }
                }
                3 -> {
                    height = intAdapter.fromJson(reader)
                    if (height == null) {
                        throw Util.unexpectedNull("height", "height", reader)
                    }
                }
            }
        }
        reader.endObject()
        // After the object closes, the first absent coordinate throws missingProperty, so
        // {"left":1,"top":2,"width":3} fails on height.
        if (left == null) {
            throw Util.missingProperty("left", "left", reader)
        }
        if (top == null) {
            throw Util.missingProperty("top", "top", reader)
        }
        if (width == null) {
            throw Util.missingProperty("width", "width", reader)
        }
        if (height == null) {
            throw Util.missingProperty("height", "height", reader)
        }
        // The null checks above let the four locals be used as non-null Ints here.
        return VisualSearchResult.ObjectInfo.RectArea(left, top, width, height)
    }

    override fun toJson(writer: JsonWriter, value: VisualSearchResult.ObjectInfo.RectArea?) {
        // A null value is rejected instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("left")
        intAdapter.toJson(writer, value.left)
        writer.name("top")
        intAdapter.toJson(writer, value.top)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.endObject()
    }
}
