/*
 * Converts AffiliateProfile to and from a JSON object by handing the "status" and "utm" values to
 * field adapters obtained from the supplied Moshi. Reading accepts the names in any order, and
 * writing always emits both names in a fixed order.
 */
package com.raldeno.appservice.affiliate

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AffiliateProfileJsonAdapter(moshi: Moshi) : JsonAdapter<AffiliateProfile>() {
    /**
     * The position of each name is the index that selectName returns, so 0 means "status" and 1
     * means "utm"; the when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "utm")

    private val statusAdapter: JsonAdapter<AffiliateProfile.Status?> =
            moshi.adapter(AffiliateProfile.Status::class.java, emptySet(), "status")

    private val utmAdapter: JsonAdapter<AffiliateProfile.Utm?> =
            moshi.adapter(AffiliateProfile.Utm::class.java, emptySet(), "utm")

    override fun fromJson(reader: JsonReader): AffiliateProfile {
        var status: AffiliateProfile.Status? = null
        var utm: AffiliateProfile.Utm? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, and a key that never appears leaves
                // its field null.
                0 -> status = statusAdapter.fromJson(reader)
                1 -> utm = utmAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AffiliateProfile(
                status = status,
                utm = utm
        )
    }

    override fun toJson(writer: JsonWriter, value_: AffiliateProfile?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("utm")
        utmAdapter.toJson(writer, value_.utm)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 38 is the exact output length: 21 for "GeneratedJsonAdapter(", 16 for
        // "AffiliateProfile" and 1 for the closing parenthesis.
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(").append("AffiliateProfile").append(')')
        return sb.toString()
    }
}
