package com.raldeno.loyaltyslice.viewmodels

import com.raldeno.loyaltyslice.models.CouponUIModel

/**
 * Fetches the coupons and returns their UI models.
 */
internal class CouponsFetcher(private val model: LoyaltyCenterViewModel) {
    /**
     * Not declared operator, so callers must write invoke() explicitly.
     */
    suspend fun invoke(): List<CouponUIModel> = model.fetchCoupons()
}
