/*
 * Converts a Category to and from JSON. id is required, while name, parentId and uuid may be null
 * or absent. fromJson collects values by key and checks that id was seen only after the whole
 * object has been read. toJson writes the four keys in a fixed order. nameAdapter serves all three
 * optional strings.
 */
package com.raldeno.appservice.category

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CategoryJsonAdapter(moshi: Moshi) : JsonAdapter<Category>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "parentId",
            "uuid")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "name")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"Category"})"
    }

    override fun fromJson(reader: JsonReader): Category {
        var id: String? = null
        var name: String? = null
        var parentId: String? = null
        var uuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "id":null fails at once through Util.unexpectedNull, before the rest
                // of the object is read.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = nameAdapter.fromJson(reader)
                // parentId and uuid use the same nullable-string adapter as name.
                2 -> parentId = nameAdapter.fromJson(reader)
                3 -> uuid = nameAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Category(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                parentId = parentId,
                uuid = uuid
        )
    }

    override fun toJson(writer: JsonWriter, value: Category?) {
        // Null Categories are rejected rather than serialized.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("parentId")
        nameAdapter.toJson(writer, value.parentId)
        writer.name("uuid")
        nameAdapter.toJson(writer, value.uuid)
        writer.endObject()
    }
}
