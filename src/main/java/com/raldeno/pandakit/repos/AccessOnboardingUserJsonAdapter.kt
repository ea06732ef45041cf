/*
 * Reads and writes `AccessOnboardingUser` as a JSON object with string fields `userId` and
 * `benefit`. `fromJson` walks the object's names and keeps any fields it knows. It skips unknown
 * ones and only builds the object after both fields are found. `toJson` writes the two fields in a
 * fixed order. Both directions delegate the string values to one adapter from the given Moshi.
 */
package com.raldeno.pandakit.repos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AccessOnboardingUserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AccessOnboardingUser>() {
    /**
     * `selectName` returns the index in this list: 0 for userId, 1 for benefit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userId", "benefit")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userId")

    override fun fromJson(reader: JsonReader): AccessOnboardingUser {
        reader.beginObject()

        var userId: String? = null
        var benefit: String? = null

        while (reader.hasNext()) {
            // A JSON null for either field throws at once. A field seen twice keeps its last
            // value.
            when (reader.selectName(options)) {
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "userId",
                    "userId",
                    reader
                )

                1 -> benefit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "benefit",
                    "benefit",
                    reader
                )

                -1 -> {
                    // -1 means an unrecognised name; both name and value must be consumed so the
                    // reader stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A field absent from the object throws here, after the whole object has been read.
        return AccessOnboardingUser(
            userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
            benefit = benefit ?: throw Util.missingProperty("benefit", "benefit", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccessOnboardingUser?) {
        // Null input is rejected; nullable values need the `nullSafe()` wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("benefit")
        stringAdapter.toJson(writer, value_.benefit)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AccessOnboardingUser)"
    }
}
