/*
 * Converts CouponConfiguration to and from a JSON object with adapters taken once from the given
 * Moshi. fromJson matches each name against options and routes its value to the shared String
 * adapter, or to the Media adapter for couponImage, then builds the configuration from whatever
 * was read. toJson writes all six fields in the same order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Hand-written adapter; update it whenever CouponConfiguration changes.
 */
class CouponConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<CouponConfiguration>() {
    /**
     * Positions here (tcTitle 0 through deeplink 5) are the branch numbers in fromJson, so the
     * names must stay in this order.
     */
    private val options = JsonReader.Options.of(
        "tcTitle", "tcDetail", "title", "promotionId", "couponImage", "deeplink",
    )

    /**
     * This single String adapter handles all five string fields, not only tcTitle.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "tcTitle"
    )

    /**
     * couponImage is read and written as a nested object by whatever adapter Moshi resolves for
     * Media.
     */
    private val mediaNullableAdapter: JsonAdapter<CouponConfiguration.Media?> =
        moshi.adapter(CouponConfiguration.Media::class.java, emptySet(), "couponImage")

    override fun toString(): String {
        return "GeneratedJsonAdapter(CouponConfiguration)"
    }

    override fun fromJson(reader: JsonReader): CouponConfiguration {
        var tcTitle: String? = null
        var tcDetail: String? = null
        var title: String? = null
        var promotionId: String? = null
        var couponImage: CouponConfiguration.Media? = null
        var deeplink: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For {"title":"Sale","extra":[1]}, title becomes Sale, the extra array is skipped
            // whole, and the other five fields stay null.
            when (reader.selectName(options)) {
                0 -> tcTitle = stringAdapter.fromJson(reader)
                1 -> tcDetail = stringAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader)
                3 -> promotionId = stringAdapter.fromJson(reader)
                4 -> couponImage = mediaNullableAdapter.fromJson(reader)
                5 -> deeplink = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested arrays or objects,
                    // after skipName drops the unmatched name that selectName left unread.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CouponConfiguration(
            tcTitle = tcTitle,
            tcDetail = tcDetail,
            title = title,
            promotionId = promotionId,
            couponImage = couponImage,
            deeplink = deeplink,
        )
    }

    /**
     * Null input throws, so nullSafe() must wrap this adapter wherever null may be written.
     */
    override fun toJson(writer: JsonWriter, value_: CouponConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tcTitle")
        stringAdapter.toJson(writer, value_.tcTitle)
        writer.name("tcDetail")
        stringAdapter.toJson(writer, value_.tcDetail)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("promotionId")
        stringAdapter.toJson(writer, value_.promotionId)
        writer.name("couponImage")
        mediaNullableAdapter.toJson(writer, value_.couponImage)
        writer.name("deeplink")
        stringAdapter.toJson(writer, value_.deeplink)
        writer.endObject()
    }
}
