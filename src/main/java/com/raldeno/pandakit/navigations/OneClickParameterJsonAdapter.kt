/*
 * Converts OneClickParameter to and from a JSON object whose three keys are all required and must
 * not be null. fromJson matches each key against the options table and decodes its value through
 * the shared string adapter or the operator-type adapter. It builds the object only after the
 * closing brace, so a missing key is detected there. toJson writes the three keys in a fixed
 * order.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.pandakit.models.OperatorType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OneClickParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OneClickParameter>() {
    /**
     * selectName returns an index in this order, and the when branches depend on it: 0 is number,
     * 1 is operateType, 2 is accessCode.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("number", "operateType",
        "accessCode")

    /**
     * This one String adapter serves both number and accessCode; the "number" argument only labels
     * it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "number")

    private val operatorTypeAdapter: JsonAdapter<OperatorType> =
        moshi.adapter<OperatorType>(OperatorType::class.java, emptySet(), "operateType")

    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("OneClickParameter").append(')')
    }

    public override fun fromJson(reader: JsonReader): OneClickParameter {
        var number: String? = null
        var operateType: OperatorType? = null
        var accessCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null for any key throws at once, and a key given twice keeps its
            // last value.
            when (reader.selectName(options)) {
                0 -> number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number",
                    "number", reader)
                1 -> operateType = operatorTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operateType", "operateType",
                    reader)
                2 -> accessCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessCode", "accessCode",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and then the value are skipped, so extra keys never fail the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and missingProperty throws naming that
        // key.
        return OneClickParameter(
            number = number ?: throw Util.missingProperty("number", "number", reader),
            operateType = operateType ?: throw Util.missingProperty("operateType", "operateType",
                    reader),
            accessCode = accessCode ?: throw Util.missingProperty("accessCode", "accessCode",
                    reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: OneClickParameter?) {
        if (value_ == null) {
            // A null value is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        stringAdapter.toJson(writer, value_.number)
        writer.name("operateType")
        operatorTypeAdapter.toJson(writer, value_.operateType)
        writer.name("accessCode")
        stringAdapter.toJson(writer, value_.accessCode)
        writer.endObject()
    }
}
