/*
 * Converts AttachmentReceipt to and from a JSON object holding "fileId" and "fileName", using one
 * String adapter from the supplied Moshi for both fields.
 */
package com.raldeno.appservice.attachment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AttachmentReceiptJsonAdapter(moshi: Moshi) : JsonAdapter<AttachmentReceipt>() {
    /**
     * Index 0 of these options is "fileId" and index 1 is "fileName", matching the when branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fileId", "fileName")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "fileId")

    override fun fromJson(reader: JsonReader): AttachmentReceipt {
        var fileId: String? = null
        var fileName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> fileId = stringAdapter.fromJson(reader)
                1 -> fileName = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Fields missing from the object stay null, so an empty object {} gives a receipt with
        // both values null.
        reader.endObject()
        return AttachmentReceipt(
                fileId = fileId,
                fileName = fileName
        )
    }

    override fun toJson(writer: JsonWriter, value_: AttachmentReceipt?): Unit {
        // Null has to be handled by the caller, for example by wrapping this adapter with
        // nullSafe, because this method only ever writes an object.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fileId")
        stringAdapter.toJson(writer, value_.fileId)
        writer.name("fileName")
        stringAdapter.toJson(writer, value_.fileName)
        writer.endObject()
    }

    override fun toString(): String {
        // 39 is the exact length: 21 for "GeneratedJsonAdapter(", 17 for "AttachmentReceipt" and 1
        // for ')'.
        val sb = StringBuilder(39)
        sb.append("GeneratedJsonAdapter(").append("AttachmentReceipt").append(')')
        return sb.toString()
    }
}
