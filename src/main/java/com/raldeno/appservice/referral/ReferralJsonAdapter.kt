/*
 * Converts Referral to and from a JSON object by hand, with each property handled by a nested
 * adapter taken from the Moshi instance once at construction. fromJson walks the object's keys and
 * matches them against a fixed name table. It keeps the last value seen for each key and then
 * builds the Referral. toJson writes all four keys in the same fixed order.
 */
package com.raldeno.appservice.referral

import com.raldeno.appservice.promo.PromoCode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReferralJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Referral>() {

    /**
     * Index order here must match the when branches in fromJson: 0 promoCode, 1 refereeId, 2
     * refererId, 3 referralStatus.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("promoCode",
            "refereeId",
            "refererId",
            "referralStatus")

    private val promoCodeAdapter: JsonAdapter<PromoCode?> =
            moshi.adapter(PromoCode::class.java, emptySet(), "promoCode")

    /**
     * Shared by refereeId and refererId, since both are strings.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "refereeId")

    private val referralStatusAdapter: JsonAdapter<Referral.Status?> =
            moshi.adapter(Referral.Status::class.java, emptySet(), "referralStatus")

    override fun fromJson(reader: JsonReader): Referral {
        var promoCode: PromoCode? = null
        var refereeId: String? = null
        var refererId: String? = null
        var referralStatus: Referral.Status? = null
        reader.beginObject()
        // Keys absent from the input leave their variable null, so an empty object yields a
        // Referral with all-null fields.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    promoCode = promoCodeAdapter.fromJson(reader)
                }
                1 -> {
                    refereeId = stringAdapter.fromJson(reader)
                }
                2 -> {
                    refererId = stringAdapter.fromJson(reader)
                }
                3 -> {
                    referralStatus = referralStatusAdapter.fromJson(reader)
                }
                -1 -> {
                    // selectName returns -1 for an unrecognised key without consuming it, so the
                    // name and then its value are skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Referral(
                promoCode = promoCode,
                refereeId = refereeId,
                refererId = refererId,
                referralStatus = referralStatus
        )
    }

    override fun toJson(writer: JsonWriter, value_: Referral?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("promoCode")
        promoCodeAdapter.toJson(writer, value_.promoCode)
        writer.name("refereeId")
        stringAdapter.toJson(writer, value_.refereeId)
        writer.name("refererId")
        stringAdapter.toJson(writer, value_.refererId)
        writer.name("referralStatus")
        referralStatusAdapter.toJson(writer, value_.referralStatus)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("Referral").append(')')
        }
}
