/*
 * Converts a PidReceipt to and from a JSON object using Moshi's streaming reader and writer.
 * Reading stores each recognised key in a local by its index in options and builds the receipt
 * only after the object closes, while writing emits all six keys in a fixed order. The two image
 * ids and expiryDate may be null, while id, idNumber and name are required.
 */
package com.raldeno.appservice.pid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class PidReceiptJsonAdapter(moshi: Moshi) : JsonAdapter<PidReceipt>() {
    /**
     * Name order sets the indices 0 to 5 matched in fromJson, so a reordered name must move
     * together with its branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("backImageId",
            "expiryDate", "frontImageId", "id", "idNumber", "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "backImageId")

    private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
            emptySet(), "expiryDate")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "id")

    override fun fromJson(reader: JsonReader): PidReceipt {
        var backImageId: String? = null
        var expiryDate: DateTime? = null
        var frontImageId: String? = null
        var id: String? = null
        var idNumber: String? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> backImageId = nullableStringAdapter.fromJson(reader)
                1 -> expiryDate = dateTimeAdapter.fromJson(reader)
                2 -> frontImageId = nullableStringAdapter.fromJson(reader)
                // A JSON null for id throws unexpectedNull here, while an absent id throws
                // missingProperty after endObject, so {"id":null} and {} raise different errors.
                3 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                4 -> idNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idNumber", "idNumber", reader)
                5 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returns -1 without consuming the name, so skipName must run
                    // before skipValue; a repeated known key simply overwrites the earlier value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PidReceipt(
                backImageId = backImageId,
                expiryDate = expiryDate,
                frontImageId = frontImageId,
                id = id
                        ?: throw Util.missingProperty("id", "id", reader),
                idNumber = idNumber
                        ?: throw Util.missingProperty("idNumber", "idNumber", reader),
                name = name
                        ?: throw Util.missingProperty("name", "name", reader))
    }

    override fun toJson(writer: JsonWriter, value: PidReceipt?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("backImageId")
        // A null string goes through the writer's null handling, so whether the key appears at all
        // depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.backImageId)
        writer.name("expiryDate")
        dateTimeAdapter.toJson(writer, value.expiryDate)
        writer.name("frontImageId")
        nullableStringAdapter.toJson(writer, value.frontImageId)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("idNumber")
        stringAdapter.toJson(writer, value.idNumber)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    /**
     * Capacity 32 is the exact length of the returned label: 21 + 10 + 1 characters.
     */
    override fun toString(): String = StringBuilder(32).append("GeneratedJsonAdapter(").append("PidReceipt").append(')').toString()
}
