/*
 * Reads and writes OrderReturn.ReturnStatus as a JSON object with the single key code, kept as raw
 * text. Unknown keys are skipped, so extra fields from the server do not break parsing. An object
 * without code yields a status whose code is null.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderReturn_ReturnStatusJsonAdapter(moshi: Moshi) : JsonAdapter<OrderReturn.ReturnStatus>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun fromJson(reader: JsonReader): OrderReturn.ReturnStatus {
        reader.beginObject()
        var code: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // selectName returns 0 only for code, and any other key falls to the -1
                    // branch, which must skip both the name and the value to keep the reader in
                    // step.
                    code = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderReturn.ReturnStatus(
            code = code
        )
    }

    override fun toJson(writer: JsonWriter, value_: OrderReturn.ReturnStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OrderReturn.ReturnStatus)"
    }
}
