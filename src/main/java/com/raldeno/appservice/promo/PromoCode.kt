/*
 * Describes one promotion as read from and written to JSON through Moshi: a required promotionId,
 * optional discount, redemption, tag, validity-window and usage fields, and a nested list of Code
 * entries with their own dates. Enum constants are matched by the exact JSON strings in their
 * @Json names, so "AutoApply" becomes AUTO_APPLY and "Uprank" becomes UP_RANK.
 */
package com.raldeno.appservice.promo

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableDouble
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * Only promotionId is non-nullable, and the adapter rejects input where it is absent or null;
 * every other field stays null when its key is missing.
 */
@JsonClass(generateAdapter = true)
class PromoCode(
    val promotionId: String,
    val promocode: String?,
    val promocodeType: Type?,
    val discountType: DiscountType?,
    @NullableDouble
    val discountValue: Double?,
    @NullableDouble
    val minThreshold: Double?,
    val redemptionMethod: RedemptionMethod?,
    val tags: List<Tag>?,
    val displayName: String?,
    @Json(name = "promocodes")
    val promoCodes: List<Code>?,
    val alias: String?,
    val dateFrom: DateTime?,
    val dateTo: DateTime?,
    val source: Source?,
    @NullableBool
    val autoApplied: Boolean?,
    @NullableBool
    val used: Boolean?
) {

    /**
     * One redeemable code string with its own optional dateFrom and dateTo, kept apart from the
     * promotion's dates.
     */
    @JsonClass(generateAdapter = true)
    data class Code(
        val code: String,
        val dateFrom: DateTime?,
        val dateTo: DateTime?,
    )

    @FallbackNullEnum
    enum class Type {
        @Json(name = "PLATFORM")
        PLATFORM,
        @Json(name = "INDIVIDUAL")
        INDIVIDUAL
    }

    @FallbackNullEnum
    enum class DiscountType {
        @Json(name = "PERCENTAGE")
        PERCENTAGE,
        @Json(name = "VALUE")
        VALUE
    }

    @FallbackNullEnum
    enum class RedemptionMethod {
        @Json(name = "AutoApply")
        AUTO_APPLY,
        @Json(name = "Promocode")
        PROMO_CODE
    }

    @FallbackNullEnum
    enum class Tag {
        @Json(name = "WG-ACCESS")
        WG_ACCESS,
        @Json(name = "BR-ACCESS")
        BR_ACCESS,
        @Json(name = "Uprank")
        UP_RANK
    }

    @FallbackNullEnum
    enum class Source {
        @Json(name = "REFERRER")
        REFERRER,
        @Json(name = "REFEREE")
        REFEREE,
        /**
         * WG-ACCESS and BR-ACCESS also appear in Tag, so the same JSON string decodes into either
         * enum depending on which field holds it.
         */
        @Json(name = "WG-ACCESS")
        WG_ACCESS,
        @Json(name = "BR-ACCESS")
        BR_ACCESS
    }
}
