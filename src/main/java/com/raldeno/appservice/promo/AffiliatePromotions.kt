/*
 * Holds the parsed list of affiliate promotions, each with identifiers, display names, a Joda
 * validity window and its offers; every field is nullable.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class AffiliatePromotions(
    val promotions: List<AffiliatePromotion>? = null
) {

    @JsonClass(generateAdapter = true)
    data class AffiliatePromotion(
        val aliasName: String?,
        val id: String?,
        val name: String?,
        val displayName: String?,
        val validFrom: DateTime?,
        val validTo: DateTime?,
        val promoOffers: List<Promotion.Offer>?
    )
}
