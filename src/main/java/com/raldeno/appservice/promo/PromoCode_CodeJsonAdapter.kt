/*
 * Converts a PromoCode.Code to and from a JSON object with the keys "code", "dateFrom" and
 * "dateTo". fromJson collects the fields in any order and builds the Code once the object closes,
 * while toJson writes all three keys in a fixed order.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class PromoCode_CodeJsonAdapter(moshi: Moshi) : JsonAdapter<PromoCode.Code>() {
    /**
     * A name's position here is its branch number in the when in fromJson, so adding or moving a
     * key means renumbering there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "dateFrom", "dateTo")

    private val codeAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "code")

    private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter<DateTime?>(DateTime::class.java,
        emptySet(), "dateFrom")

    override fun toString(): String = "GeneratedJsonAdapter(PromoCode.Code)"

    override fun fromJson(reader: JsonReader): PromoCode.Code {
        var code: String? = null
        var dateFrom: DateTime? = null
        var dateTo: DateTime? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null for code fails here with unexpectedNull, while a missing
                // key fails later with missingProperty; a repeated key keeps its last value.
                0 -> code = this.codeAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("code", "code", reader)
                1 -> dateFrom = this.dateTimeAdapter.fromJson(reader)
                2 -> dateTo = this.dateTimeAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PromoCode.Code(code ?: throw Util.missingProperty("code", "code", reader),
            dateFrom, dateTo)
    }

    override fun toJson(writer: JsonWriter, value_: PromoCode.Code?) {
        // A null Code cannot be written directly; wrapping the adapter with nullSafe() writes a
        // JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        this.codeAdapter.toJson(writer, value_.code)
        writer.name("dateFrom")
        this.dateTimeAdapter.toJson(writer, value_.dateFrom)
        writer.name("dateTo")
        this.dateTimeAdapter.toJson(writer, value_.dateTo)
        writer.endObject()
    }
}
