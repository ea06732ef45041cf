/*
 * Holds an optional offer type and three optional offer bodies. Nothing ties the type to the body
 * that is filled.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyOffer(
    val type: MyOfferType?,
    val offerMoneyOff: Promotion.Offer.OfferMoneyOff?,
    val offerPercentOff: Promotion.Offer.OfferPercentOff?,
    val offerPercentOffShipping: Promotion.Offer.OfferPercentOffShipping?
)
