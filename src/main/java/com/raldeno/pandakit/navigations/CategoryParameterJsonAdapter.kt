/*
 * Converts CategoryParameter to and from a JSON object with the keys gender and id, each handled
 * by a delegate adapter from the given Moshi. Reading accepts the keys in any order and skips
 * unknown ones. It then builds the object only if both keys appeared with non-null values.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CategoryParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CategoryParameter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("gender", "id")

    /**
     * Declared nullable so that a JSON null can be caught below and reported as unexpectedNull
     * instead of being passed on.
     */
    private val genderAdapter: JsonAdapter<GenderType?> = moshi.adapter<GenderType?>(
        GenderType::class.java, emptySet(), "gender")

    private val idAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): CategoryParameter {
        reader.beginObject()

        var gender: GenderType? = null
        var id: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    gender = genderAdapter.fromJson(reader)
                    // Rejecting null here raises a different error from the missing-key check
                    // after the loop, which only fires when the key never appeared.
                    if (gender == null) {
                        throw Util.unexpectedNull("gender", "gender", reader)
                    }
                }
                1 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
            }
        }
        reader.endObject()
        // For example, an object with only a gender key gets through the loop but throws
        // missingProperty for id here.
        var result: CategoryParameter = CategoryParameter(
            gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: CategoryParameter?) {
        // Writing requires a non-null value.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gender")
        genderAdapter.toJson(writer, value_.gender)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("CategoryParameter").append(')')
        }
    }
}
