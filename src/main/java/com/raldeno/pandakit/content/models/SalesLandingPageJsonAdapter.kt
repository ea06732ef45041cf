/*
 * Converts SalesLandingPage values to and from JSON objects that carry two fields, "code" and
 * "components". Reading walks each name once and matches it against a prebuilt options table. Each
 * matched value goes to a nested adapter, and unknown names are skipped. Both fields are required,
 * so a missing or null one throws. Writing emits the two names in a fixed order. The options table
 * and the nested adapters are built once in the constructor and reused on every call.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SalesLandingPageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SalesLandingPage>() {
    /**
     * The index order here must match the when branches below: selectName returns 0 for "code", 1
     * for "components" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "components")
    private val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")
    /**
     * Elements are decoded by whatever adapter the supplied Moshi resolves for BWCustomizable.
     */
    private val componentsAdapter: JsonAdapter<List<BWCustomizable>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BWCustomizable::class.java),
                      emptySet(),
                      "components")

    override fun fromJson(reader: JsonReader): SalesLandingPage {
        reader.beginObject()
        var code: String? = null
        var components: List<BWCustomizable>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader on the next name, even
                    // when the unknown value is a nested object or array.
                    reader.skipValue()
                }
                // An explicit JSON null, as in "code": null, throws here rather than leaving the
                // field unset. If a name repeats, the last value wins.
                0 -> code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                                                                                      "code",
                                                                                      reader)
                1 -> components = componentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "components",
                    "components",
                    reader)
            }
        }
        reader.endObject()
        // The required-field checks run only after the whole object has been consumed, so a
        // missing field is reported at the end of the object.
        return SalesLandingPage(code = code ?: throw Util.missingProperty("code",
                                                                          "code",
                                                                          reader),
                                components = components ?: throw Util.missingProperty("components",
                                                                                      "components",
                                                                                      reader))
    }

    override fun toJson(writer: JsonWriter, value: SalesLandingPage?) {
        if (value == null) {
            // Null values are rejected here, so callers that need null output must use the
            // nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value.code)
        writer.name("components")
        componentsAdapter.toJson(writer, value.components)
        writer.endObject()
    }

    /**
     * The StringBuilder is sized up front to fit the fixed label text.
     */
    override fun toString(): String = StringBuilder(38).apply {
        append("GeneratedJsonAdapter(").append("SalesLandingPage")
        append(')')
    }.toString()
}
