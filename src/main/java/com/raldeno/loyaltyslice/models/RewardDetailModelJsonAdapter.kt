/*
 * Reads and writes RewardDetailModel as a JSON object with one key per constructor property, using
 * Moshi. fromJson matches each key against the options table by index and hands the value to the
 * string, coupon or configuration adapter. It also records in a bit mask which of the five
 * defaulted properties were present. When all five appeared it calls the primary constructor;
 * otherwise it looks up, caches and invokes the constructor that takes the mask, so missing ones
 * get their Kotlin defaults. toJson writes all eleven keys in the same order.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.uimodel.CouponUiState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RewardDetailModelJsonAdapter(moshi: Moshi) : JsonAdapter<RewardDetailModel>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches below
     * depend on this order; reordering names means renumbering branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "image", "title",
            "content", "ctaTitle", "ctaLink", "tcTitle", "tcContent", "coupon", "promotionID",
            "configuration")

    /**
     * Shared by all nine String properties, for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "type")

    private val couponAdapter: JsonAdapter<CouponUiState?> = moshi.adapter(CouponUiState::class.java,
            emptySet(), "coupon")

    private val configurationAdapter: JsonAdapter<CouponConfiguration?> =
            moshi.adapter(CouponConfiguration::class.java, emptySet(), "configuration")

    @Volatile
    private var constructorRef: Constructor<RewardDetailModel>? = null

    override fun fromJson(reader: JsonReader): RewardDetailModel {
        var type: String? = null
        var image: String? = null
        var title: String? = null
        var content: String? = null
        var ctaTitle: String? = null
        var ctaLink: String? = null
        var tcTitle: String? = null
        var tcContent: String? = null
        var coupon: CouponUiState? = null
        var promotionID: String? = null
        var configuration: CouponConfiguration? = null
        // Starts with every bit set. Branches 6 to 10 clear the bit matching the property's
        // constructor position. The first six properties have no defaults, touch no bit, and
        // simply stay null when absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> type = stringAdapter.fromJson(reader)
                1 -> image = stringAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader)
                3 -> content = stringAdapter.fromJson(reader)
                4 -> ctaTitle = stringAdapter.fromJson(reader)
                5 -> ctaLink = stringAdapter.fromJson(reader)
                6 -> {
                    tcTitle = stringAdapter.fromJson(reader)
                    // tcTitle is the seventh constructor parameter, so it owns bit 6; clearing it
                    // marks the default as not needed.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    tcContent = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    coupon = couponAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    promotionID = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    configuration = configurationAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // Every defaulted field was read, so the primary constructor can be used directly.
        return if (mask0 == 0xfffff83f.toInt()) {
            RewardDetailModel(type, image, title, content, ctaTitle, ctaLink, tcTitle,
                    tcContent, coupon, promotionID, configuration)
        } else {
            // Example: a payload with tcTitle but none of the other four defaulted keys leaves
            // mask0 at 0xffffffbf. Bits 7 to 10 stay set, so tcContent, coupon, promotionID and
            // configuration take their defaults while tcTitle keeps the value read.
            val localConstructor: Constructor<RewardDetailModel> = constructorRef ?:
                    RewardDetailModel::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, CouponUiState::class.java, String::class.java,
                            CouponConfiguration::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The trailing null fills the marker parameter, which only distinguishes this
            // constructor from the primary one.
            localConstructor.newInstance(type, image, title, content, ctaTitle, ctaLink, tcTitle,
                    tcContent, coupon, promotionID, configuration, mask0, null)
        }
    }

    /**
     * Keys are written in the options order, and null properties are handed to the field adapters
     * rather than skipped here.
     */
    override fun toJson(writer: JsonWriter, value_: RewardDetailModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("ctaTitle")
        stringAdapter.toJson(writer, value_.ctaTitle)
        writer.name("ctaLink")
        stringAdapter.toJson(writer, value_.ctaLink)
        writer.name("tcTitle")
        stringAdapter.toJson(writer, value_.tcTitle)
        writer.name("tcContent")
        stringAdapter.toJson(writer, value_.tcContent)
        writer.name("coupon")
        couponAdapter.toJson(writer, value_.coupon)
        writer.name("promotionID")
        stringAdapter.toJson(writer, value_.promotionID)
        writer.name("configuration")
        configurationAdapter.toJson(writer, value_.configuration)
        writer.endObject()
    }

    /**
     * The capacity 39 is exactly the length of the finished label.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("RewardDetailModel").append(')')
    }
}
