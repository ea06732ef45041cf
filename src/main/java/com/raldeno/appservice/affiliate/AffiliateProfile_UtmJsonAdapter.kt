/*
 * Converts AffiliateProfile.Utm to and from a JSON object with four string fields, reusing one
 * String adapter from Moshi for every field. fromJson fills the fields in whatever order the names
 * arrive, and toJson writes all four names in declaration order.
 */
package com.raldeno.appservice.affiliate

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AffiliateProfile_UtmJsonAdapter(moshi: Moshi) : JsonAdapter<AffiliateProfile.Utm>() {
    /**
     * selectName returns the index in this list, 0 through 3, matching the when branches below;
     * any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("affCid", "utmCampaign",
            "utmMedium", "utmSource")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "affCid")

    override fun fromJson(reader: JsonReader): AffiliateProfile.Utm {
        var affCid: String? = null
        var utmCampaign: String? = null
        var utmMedium: String? = null
        var utmSource: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Names absent from the input keep their null starting value, and a duplicate name
            // keeps the last value read.
            when (reader.selectName(options)) {
                0 -> affCid = stringAdapter.fromJson(reader)
                1 -> utmCampaign = stringAdapter.fromJson(reader)
                2 -> utmMedium = stringAdapter.fromJson(reader)
                3 -> utmSource = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader aligned, so one
                    // unknown key, even with a nested object as its value, is dropped whole and
                    // the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AffiliateProfile.Utm(
                affCid = affCid,
                utmCampaign = utmCampaign,
                utmMedium = utmMedium,
                utmSource = utmSource
        )
    }

    override fun toJson(writer: JsonWriter, value_: AffiliateProfile.Utm?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("affCid")
        stringAdapter.toJson(writer, value_.affCid)
        writer.name("utmCampaign")
        stringAdapter.toJson(writer, value_.utmCampaign)
        writer.name("utmMedium")
        stringAdapter.toJson(writer, value_.utmMedium)
        writer.name("utmSource")
        stringAdapter.toJson(writer, value_.utmSource)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 42 is the exact output length: 21 for "GeneratedJsonAdapter(", 20 for
        // "AffiliateProfile.Utm" and 1 for the closing parenthesis.
        val sb = StringBuilder(42)
        sb.append("GeneratedJsonAdapter(").append("AffiliateProfile.Utm").append(')')
        return sb.toString()
    }
}
