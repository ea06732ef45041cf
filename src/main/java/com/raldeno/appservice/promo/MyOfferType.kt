/*
 * Lists the offer kinds together with the JSON strings they map to. toString returns that JSON
 * string instead of the constant name.
 */
package com.raldeno.appservice.promo

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json

@FallbackNullEnum
enum class MyOfferType {
    /**
     * For example, OFFER_MONEY_OFF prints as "offerMoneyOff".
     */
    @Json(name = "offerMoneyOff")
    OFFER_MONEY_OFF,

    @Json(name = "offerPercentOff")
    OFFER_PERCENT_OFF,

    @Json(name = "offerPercentOffShipping")
    OFFER_PERCENT_OFF_SHIPPING,

    @Json(name = "offerProducts")
    OFFER_PRODUCTS,

    @Json(name = "offerDynamic")
    OFFER_DYNAMIC;

    // Uses the JSON name of the constant when it has one.
    override fun toString(): String =
        MyOfferType::class.java.getField(name).getAnnotation(Json::class.java)?.name ?: super.toString()
}
