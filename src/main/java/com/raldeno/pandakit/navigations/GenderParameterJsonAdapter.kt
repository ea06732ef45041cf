/*
 * Converts GenderParameter to and from a JSON object with one gender key, using Moshi's adapter
 * for GenderType. The gender key is required, so there is no defaults mask or reflective
 * constructor. fromJson skips unknown keys and fails in two ways: when gender holds JSON null, and
 * when the object ends without a gender key.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GenderParameterJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GenderParameter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("gender")
    private val genderAdapter: JsonAdapter<GenderType> = moshi.adapter(GenderType::class.java, emptySet(), "gender")

    override fun fromJson(reader: JsonReader): GenderParameter {
        var gender: GenderType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null result here means an explicit JSON null value; both the property name
                    // and the JSON name passed are gender.
                    gender = genderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the loop never saw gender, the variable is still null, and missingProperty is thrown
        // at this point.
        return GenderParameter(
            gender = gender ?: throw Util.missingProperty("gender", "gender", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GenderParameter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gender")
        genderAdapter.toJson(writer, value.gender)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("GenderParameter").append(')')
    }
}
