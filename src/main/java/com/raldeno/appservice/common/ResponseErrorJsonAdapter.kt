/*
 * Reads and writes ResponseError as a JSON object with a hand-written Moshi adapter. Key names are
 * matched through one Options table. A single nullable String adapter converts every field in both
 * directions. Any of the five keys may be absent or null, and unknown keys are skipped.
 */
package com.raldeno.appservice.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseErrorJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseError>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code", "Code", "reason", "Message", "DeveloperMessage")

    /**
     * This one adapter serves all five fields. The "lowerCaseCode" argument is only the field name
     * Moshi uses in its messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "lowerCaseCode")

    /**
     * A field whose key is missing, or whose value is JSON null, stays null. If a key appears
     * twice, the later value wins.
     */
    override fun fromJson(reader: JsonReader): ResponseError {
        var lowerCaseCode: String? = null
        var upperCaseCode: String? = null
        var reason: String? = null
        var message: String? = null
        var developerMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index in options for a known name and -1 for any other name.
            when (reader.selectName(options)) {
                0 -> lowerCaseCode = nullableStringAdapter.fromJson(reader)
                1 -> upperCaseCode = nullableStringAdapter.fromJson(reader)
                2 -> reason = nullableStringAdapter.fromJson(reader)
                3 -> message = nullableStringAdapter.fromJson(reader)
                4 -> developerMessage = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name, or the next
                    // hasNext/selectName would land on that value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseError(
            lowerCaseCode = lowerCaseCode,
            upperCaseCode = upperCaseCode,
            reason = reason,
            message = message,
            developerMessage = developerMessage
        )
    }

    /**
     * All five names are written on every call, so a null field is passed to the String adapter
     * rather than being left out.
     */
    override fun toJson(writer: JsonWriter, value_: ResponseError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.lowerCaseCode)
        writer.name("Code")
        nullableStringAdapter.toJson(writer, value_.upperCaseCode)
        writer.name("reason")
        nullableStringAdapter.toJson(writer, value_.reason)
        writer.name("Message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("DeveloperMessage")
        nullableStringAdapter.toJson(writer, value_.developerMessage)
        writer.endObject()
    }

    /**
     * The capacity of 35 is only an initial size for the builder.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ResponseError").append(')')
    }
}
