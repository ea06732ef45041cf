/*
 * Converts PidRequest.PidForm, the body PidService sends to create and update a PID. Every
 * property is an optional string, so reading never fails on a null or absent key, and writing
 * visits all five keys in a fixed order.
 */
package com.raldeno.appservice.pid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PidRequest_PidFormJsonAdapter(moshi: Moshi) : JsonAdapter<PidRequest.PidForm>() {
    /**
     * Names map to indices 0 to 4 in fromJson's when, so this list and its branches must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("backImageId",
            "expiryDate", "frontImageId", "idNumber", "name")

    /**
     * One nullable String adapter serves all five properties, including expiryDate, which stays a
     * raw string here rather than a DateTime as in PidReceipt.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "backImageId")

    override fun fromJson(reader: JsonReader): PidRequest.PidForm {
        var backImageId: String? = null
        var expiryDate: String? = null
        var frontImageId: String? = null
        var idNumber: String? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> backImageId = nullableStringAdapter.fromJson(reader)
                1 -> expiryDate = nullableStringAdapter.fromJson(reader)
                2 -> frontImageId = nullableStringAdapter.fromJson(reader)
                3 -> idNumber = nullableStringAdapter.fromJson(reader)
                4 -> name = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent and null keys both become null, so the form cannot tell a cleared value from an
        // omitted one.
        return PidRequest.PidForm(
                backImageId = backImageId,
                expiryDate = expiryDate,
                frontImageId = frontImageId,
                idNumber = idNumber,
                name = name)
    }

    override fun toJson(writer: JsonWriter, value: PidRequest.PidForm?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // For a null property, whether the key is written depends on the writer's serializeNulls
        // setting, which decides what a PATCH body built from this form contains.
        writer.beginObject()
        writer.name("backImageId")
        nullableStringAdapter.toJson(writer, value.backImageId)
        writer.name("expiryDate")
        nullableStringAdapter.toJson(writer, value.expiryDate)
        writer.name("frontImageId")
        nullableStringAdapter.toJson(writer, value.frontImageId)
        writer.name("idNumber")
        nullableStringAdapter.toJson(writer, value.idNumber)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(40).append("GeneratedJsonAdapter(").append("PidRequest.PidForm").append(')').toString()
}
