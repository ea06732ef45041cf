/*
 * Converts BWEntry objects to and from JSON objects with two required keys, code and components.
 * fromJson walks the object's keys, sends each known name to its own field adapter and skips the
 * rest, then builds the entry once the object is closed. Both fields must be present and non-null.
 * The component list is handled by whatever adapter Moshi supplies for List<BWComponent>. toJson
 * writes the same two keys in a fixed order.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class BWEntryJsonAdapter(moshi: Moshi) : JsonAdapter<BWEntry>() {
    /**
     * The order of names here fixes what selectName returns: 0 means code and 1 means components.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "components")
    private val codeAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "code")
    private val componentsAdapter: JsonAdapter<List<BWComponent>> =
        moshi.adapter(Types.newParameterizedType(
            MutableList::class.java,
            BWComponent::class.java
        ), emptySet(), "components")

    override fun toString(): String = "GeneratedJsonAdapter(" + "BWEntry" + ")"

    override fun fromJson(reader: JsonReader): BWEntry {
        var code: String? = null
        var components: List<BWComponent>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = codeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("code", "code", reader)

                1 -> components = componentsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("components", "components", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are detected only here, after the whole object has been read, so a repeated
        // key simply overwrites the earlier value.
        return BWEntry(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            components = components ?: throw Util.missingProperty(
                "components",
                "components",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: BWEntry?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value.code)
        writer.name("components")
        componentsAdapter.toJson(writer, value.components)
        writer.endObject()
    }
}
