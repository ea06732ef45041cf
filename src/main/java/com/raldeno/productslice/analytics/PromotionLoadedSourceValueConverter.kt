/*
 * Function object that returns PromoCode.sourceValue, so it can be passed wherever a (PromoCode)
 * -> String is expected.
 */
package com.raldeno.productslice.analytics

import com.raldeno.appservice.promo.PromoCode

private object PromotionLoadedSourceValueConverter : (PromoCode) -> String {

    fun toSourceValue(promoCode: PromoCode): String = promoCode.sourceValue

    override fun invoke(promoCode: PromoCode): String = toSourceValue(promoCode)
}
