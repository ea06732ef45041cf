/*
 * Carries the promotion codes and the product id for a promotion detail; both are required, and
 * Moshi converts it through PromotionDetailParameterJsonAdapter.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.promo.PromoCode
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromotionDetailParameter(
    val promotions: List<PromoCode>,
    val productId: String
) : Parameterized
