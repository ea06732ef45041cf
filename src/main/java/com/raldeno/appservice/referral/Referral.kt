/*
 * Data model for one referral as read from JSON, with every field nullable so missing keys decode
 * to null; Status lists the referral states under their JSON names.
 */
package com.raldeno.appservice.referral

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appservice.promo.PromoCode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Referral(
    val promoCode: PromoCode?,
    val refereeId: String?,
    val refererId: String?,
    val referralStatus: Status?
) {

    @FallbackNullEnum
    enum class Status {
        @Json(name = "ENROLL")
        ENROLL,

        @Json(name = "AWAIT")
        AWAIT,

        @Json(name = "REFUND")
        REFUND,

        @Json(name = "FULFILL")
        FULFILL
    }
}
