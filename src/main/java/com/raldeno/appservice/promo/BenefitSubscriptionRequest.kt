/*
 * Request body holding one optional subscription code, serialized through Moshi.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BenefitSubscriptionRequest (
        public val subscriptionCode: String?
)
