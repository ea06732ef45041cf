/*
 * Reads and writes ReferralToken as a JSON object with one referralToken key, using a string
 * adapter taken from Moshi at construction. Unknown keys are skipped, and a missing key yields a
 * null token.
 */
package com.raldeno.appservice.referral

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReferralTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReferralToken>() {

    /**
     * Index 0 in this table is the only key fromJson recognises.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("referralToken")
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "referralToken")

    override fun fromJson(reader: JsonReader): ReferralToken {
        var referralToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    referralToken = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // selectName leaves an unmatched key unconsumed, so both its name and its
                    // value must be skipped before the next hasNext check.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReferralToken(
                referralToken = referralToken
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReferralToken?) {
        // A null ReferralToken throws instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("referralToken")
        stringAdapter.toJson(writer, value_.referralToken)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("ReferralToken").append(')')
        }
}
