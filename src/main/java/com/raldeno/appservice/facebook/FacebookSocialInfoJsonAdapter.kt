/*
 * Reads and writes FacebookSocialInfo as a JSON object with Moshi, matching keys against a fixed
 * option table and passing every value through one nullable string adapter. fromJson gathers each
 * field into a local while scanning keys, builds the object from the three constructor values, and
 * then assigns facebookToken only if its key appeared. toJson names all four keys in the same
 * order that fromJson matches them.
 */
package com.raldeno.appservice.facebook

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FacebookSocialInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FacebookSocialInfo>() {
    /**
     * The index of each name here is what selectName returns below: 0 id, 1 name, 2 email, 3
     * facebookToken.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "email", "facebookToken")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
                emptySet(), "id")

    @Suppress("UNCHECKED_CAST",
            "DEPRECATION")
    override fun fromJson(reader: JsonReader): FacebookSocialInfo {
        var id: String? = null
        var name: String? = null
        var email: String? = null
        var facebookToken: String? = null
        // Separates a key that is absent from one present with a null value, so the token is
        // assigned only when the JSON carried the key.
        var facebookTokenSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> email = stringAdapter.fromJson(reader)
                3 -> {
                    facebookToken = stringAdapter.fromJson(reader)
                    facebookTokenSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FacebookSocialInfo(
                id = id,
                name = name,
                email = email
            ).apply {
                if (facebookTokenSet) {
                    this.facebookToken = facebookToken
                }
            }
    }

    override fun toJson(writer: JsonWriter, value_: FacebookSocialInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        // The token is named like the other fields, so an object written here can be read back
        // with its token; how a null value comes out depends on the writer's null handling.
        writer.name("facebookToken")
        stringAdapter.toJson(writer, value_.facebookToken)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("FacebookSocialInfo").append(')')
    }
}
