/*
 * Models a benefit subscription response: entries, each holding bundles with usage counts and a
 * status read from the JSON strings Available, Subscribed and Unavailable. Every field is
 * nullable.
 */
package com.raldeno.appservice.promo

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BenefitSubscription(
    val entries: List<Entry>?
) {

    @JsonClass(generateAdapter = true)
    data class Entry(
        val bundles: List<Bundle>?,
        val code: String?,
        val id: String?,
        val reasonCode: String?,
        val status: Status?,
        val subscribedDate: String?,
    )

    @JsonClass(generateAdapter = true)
    data class Bundle(
        val code: String?,
        val id: String?,
        @NullableInt
        val maxUsages: Int?,
        @NullableInt
        val usages: Int?,
    )

    @FallbackNullEnum
    enum class Status {

        /**
         * Each constant is matched by the capitalized string in its Json annotation, not by the
         * constant name.
         */
        @Json(name = "Available")
        AVAILABLE,

        @Json(name = "Subscribed")
        SUBSCRIBED,

        @Json(name = "Unavailable")
        UNAVAILABLE
    }

}
