/*
 * Converts SpendLevelParameter to and from a JSON object with a single spendLevel key, delegating
 * the value to whatever SpendLevel adapter Moshi provides. The field is required: an explicit null
 * throws unexpectedNull, and a missing key throws missingProperty once the object ends. Other keys
 * are skipped, and a repeated key keeps its last value.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.marketing.SpendLevel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
class SpendLevelParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpendLevelParameter>() {
    
    private val options: JsonReader.Options = JsonReader.Options.of("spendLevel")
    
    private val spendLevelAdapter: JsonAdapter<SpendLevel> = moshi.adapter(SpendLevel::class.java,
            emptySet(), "spendLevel")
    
    public override fun fromJson(reader: JsonReader): SpendLevelParameter {
        var spendLevel: SpendLevel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> spendLevel = spendLevelAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("spendLevel", "spendLevel", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SpendLevelParameter(
            spendLevel ?: throw Util.missingProperty("spendLevel", "spendLevel", reader)
        )
    }
    
    /**
     * A null value throws rather than writing JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: SpendLevelParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spendLevel")
        spendLevelAdapter.toJson(writer, value_.spendLevel)
        writer.endObject()
    }
    
    /**
     * 41 is the exact length: 21 characters of prefix, 19 of name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("SpendLevelParameter").append(')') }
}
