/*
 * Promotion entry that wraps a coupon state as a promo code.
 */
package com.raldeno.productslice.model

import com.raldeno.pandakit.uimodel.CouponUiState

data class PromoCodeUiState(
    val couponUiState: CouponUiState
) : PromotionUiState()
