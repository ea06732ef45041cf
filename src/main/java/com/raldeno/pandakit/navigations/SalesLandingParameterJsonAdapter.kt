/*
 * Reads and writes SalesLandingParameter as a JSON object with a single gender key, and passes the
 * value to the adapter Moshi supplies for GenderType. gender has no default, so fromJson needs no
 * mask and no reflective constructor. It collects the value in a nullable local and fails once the
 * object closes if the key never arrived.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SalesLandingParameterJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SalesLandingParameter>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("gender")

    private val genderAdapter: JsonAdapter<GenderType> =
        moshi.adapter(
            GenderType::class.java,
            emptySet(),
            "gender",
        )

    override fun toString(): String =
        buildString(43) {
            append("GeneratedJsonAdapter(").append("SalesLandingParameter").append(')')
        }

    override fun fromJson(reader: JsonReader): SalesLandingParameter {
        var gender: GenderType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so the name and its value are
                    // both skipped.
                    reader.skipValue()
                }

                0 -> {
                    // An explicit null fails here and reports the path; a repeated key overwrites
                    // the earlier value.
                    gender = genderAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "gender",
                        "gender",
                        reader,
                    )
                }
            }
        }
        reader.endObject()
        // gender can only be null here if the key never appeared, because a null value already
        // threw above.
        return SalesLandingParameter(
            gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SalesLandingParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gender")
        genderAdapter.toJson(writer, value_.gender)
        writer.endObject()
    }
}
