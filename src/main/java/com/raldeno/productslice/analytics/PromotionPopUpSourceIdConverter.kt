/*
 * Wraps PromoCode.sourceValue as a (PromoCode) -> String; invoke and toSourceValue always return
 * the same value.
 */
package com.raldeno.productslice.analytics

import com.raldeno.appservice.promo.PromoCode

private object PromotionPopUpSourceIdConverter : (PromoCode) -> String {

    fun toSourceValue(promoCode: PromoCode): String = promoCode.sourceValue

    override fun invoke(promoCode: PromoCode): String = toSourceValue(promoCode)
}
