/*
 * Returns the coupon's shippingOffer flag, treating missing data or flag as false.
 */
package com.raldeno.loyaltyslice.viewmodels

import com.raldeno.loyaltyslice.models.CouponUIModel

internal object CouponActivePredicate : (CouponUIModel) -> Boolean {
    override fun invoke(it: CouponUIModel) = it.data?.shippingOffer ?: false
}
