/*
 * Models one access message read from JSON: an optional type, text, deeplink and promotional
 * offer. Every field is nullable, so a field missing from the JSON stays null. Moshi codegen
 * builds the adapters for both classes, and the nested offer's numeric fields carry qualifier
 * annotations.
 */
package com.raldeno.appservice.message

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableDouble
import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessMessage(
    val type: AccessType?,
    val message: String?,
    val deeplink: String?,
    val promoOffer: PromoOffer?
) {
    @FallbackNullEnum
    enum class AccessType {
        /**
         * The JSON uses PascalCase names, so "BirthdayReward" maps to BIRTHDAY_REWARD; the
         * constant names themselves never appear in JSON.
         */
        @Json(name = "WelcomeGift")
        WELCOME_GIFT,

        @Json(name = "BirthdayReward")
        BIRTHDAY_REWARD,

        @Json(name = "FreeShippingReward")
        FREE_SHIPPING_REWARD,

        @Json(name = "BirthdayCapture")
        BIRTHDAY_CAPTURE
    }

    @JsonClass(generateAdapter = true)
    data class PromoOffer(
        val code: String?,
        @NullableDouble val discountValue: Double?,
        val currencyCode: String?,
        @NullableDouble val minValue: Double?,
        @NullableInt val remainDays: Int?
    )
}
