/*
 * Converts a ChargeInstrument to and from a JSON object with the keys id, operationStatus and
 * declineCode. Reading fills three nullable locals in whatever order the keys arrive, skips any
 * other key and builds the instrument at the end, so an absent key becomes null. Writing emits all
 * three names every time, including those whose values are null.
 */
package com.raldeno.appservice.checkout

import com.raldeno.appservice.checkout.ChargeOrder.ChargeInstrument
import com.raldeno.appservice.checkout.ChargeOrder.Status
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChargeOrder_ChargeInstrumentJsonAdapter(moshi: Moshi) : JsonAdapter<ChargeInstrument>() {
    private val options = JsonReader.Options.of("id", "operationStatus", "declineCode")
    /**
     * Both id and declineCode are read and written through this one String adapter.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val statusAdapter = moshi.adapter<Status>(Status::class.java, emptySet(), "operationStatus")

    /**
     * The reader must be positioned at the start of an object, or beginObject fails.
     */
    override fun fromJson(reader: JsonReader): ChargeInstrument {
        var id: String? = null
        var operationStatus: Status? = null
        var declineCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when(reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> operationStatus = statusAdapter.fromJson(reader)
                2 -> declineCode = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ChargeInstrument(id = id,
                operationStatus = operationStatus,
                declineCode = declineCode)
    }

    override fun toJson(writer: JsonWriter, value: ChargeInstrument?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
         // The order of these calls fixes the key order of the output: id, then operationStatus,
         // then declineCode.
         writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("operationStatus")
        statusAdapter.toJson(writer, value.operationStatus)
        writer.name("declineCode")
        stringAdapter.toJson(writer, value.declineCode)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(50).append("GeneratedJsonAdapter(").append("ChargeOrder.ChargeInstrument").append(')').toString()
}
