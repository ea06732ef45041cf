/*
 * Converts ChangePasswordRequest to and from JSON with Moshi. fromJson matches each name against
 * options, skips unknown names and keeps the last value seen for each field. toJson writes the
 * three fields in a fixed order. All three fields are required strings handled by one shared
 * String adapter.
 */
package com.raldeno.appservice.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChangePasswordRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChangePasswordRequest>() {
    /**
     * Order matters: selectName returns the index in this list, and the branches 0, 1 and 2 in
     * fromJson depend on it.
     */
    private val options = JsonReader.Options.of("username", "oldPassword",
            "newPassword")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(),
            "username")

    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("ChangePasswordRequest").append(')') }

    override fun fromJson(reader: JsonReader): ChangePasswordRequest {
        var username: String? = null
        var oldPassword: String? = null
        var newPassword: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any field fails at once with unexpectedNull instead of
                // being treated as absent.
                0 -> username =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                        "username", reader)
                1 -> oldPassword =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("oldPassword",
                        "oldPassword", reader)
                2 -> newPassword =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newPassword",
                        "newPassword", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields never seen in the object fail here with missingProperty; e.g.
        // {"username":"a","oldPassword":"b"} throws for newPassword.
        return ChangePasswordRequest(
                username = username ?: throw Util.missingProperty("username", "username",
                reader),
                oldPassword = oldPassword ?: throw Util.missingProperty("oldPassword",
                "oldPassword", reader),
                newPassword = newPassword ?: throw Util.missingProperty("newPassword",
                "newPassword", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ChangePasswordRequest?) {
        // Null is refused; writing a nullable value needs nullSafe() on this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("oldPassword")
        stringAdapter.toJson(writer, value.oldPassword)
        writer.name("newPassword")
        stringAdapter.toJson(writer, value.newPassword)
        writer.endObject()
    }
}
