/*
 * Passes the promo code request on to the model's checkout repository, which may return null.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appservice.promo.PromoCode

internal suspend fun fetchPromoCodesBlock(model: CheckoutViewModel): List<PromoCode>? {
    return model.checkoutRepository.fetchPromoCodes()
}
