/*
 * Requests coupons from the coupon repository, limited to the money-off and percent-off offer
 * types.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appservice.promo.MyOfferType

internal suspend fun CheckoutViewModel.fetchMyPromotion() = couponRepository.fetchCoupons(
    listOf(
        MyOfferType.OFFER_MONEY_OFF,
        MyOfferType.OFFER_PERCENT_OFF
    )
)
