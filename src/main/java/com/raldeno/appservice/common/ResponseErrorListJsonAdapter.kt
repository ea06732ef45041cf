/*
 * Reads and writes ResponseErrorList with a hand-written Moshi adapter. Each element of the list
 * is handled by the ResponseError adapter that Moshi resolves. Unlike ResponseError, this type has
 * a required field. An absent or null "Errors" makes fromJson throw instead of returning an
 * object.
 */
package com.raldeno.appservice.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ResponseErrorListJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseErrorList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Errors")

    /**
     * Built from a parameterized List<ResponseError> type, so Moshi picks its list adapter with
     * ResponseError as the element type.
     */
    private val errorsAdapter: JsonAdapter<List<ResponseError>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ResponseError::class.java),
            emptySet(),
            "errors"
        )

    override fun fromJson(reader: JsonReader): ResponseErrorList {
        var errors: List<ResponseError>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "Errors": null throws here. {"Errors":[]} is accepted and gives an
                // empty list.
                0 -> errors = errorsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("errors", "Errors", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only after the whole object has been read. If "Errors" never appeared, errors is
        // still null and missingProperty is thrown.
        return ResponseErrorList(
            errors = errors ?: throw Util.missingProperty("errors", "Errors", reader)
        )
    }

    /**
     * Always writes the single "Errors" key, passing the list on to errorsAdapter.
     */
    override fun toJson(writer: JsonWriter, value_: ResponseErrorList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Errors")
        errorsAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ResponseErrorList").append(')')
    }
}
