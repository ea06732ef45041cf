/*
 * Function object that returns a promo code's alias, or an empty string when the alias is null;
 * invoke delegates to getPromoCodeText.
 */
package com.raldeno.productslice.analytics

import com.raldeno.appservice.promo.PromoCode

private object PromoCodeTextConverter : (PromoCode) -> String {

    fun getPromoCodeText(promoCode: PromoCode): String {
        return promoCode.alias.orEmpty()
    }

    override fun invoke(promoCode: PromoCode): String {
        return getPromoCodeText(promoCode)
    }
}
