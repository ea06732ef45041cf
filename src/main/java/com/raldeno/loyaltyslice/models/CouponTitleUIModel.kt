package com.raldeno.loyaltyslice.models

import com.raldeno.loyaltyslice.R

/**
 * Loyalty center coupon title UI model
 *
 * @property title title string
 */
data class CouponTitleUIModel(
    val title: String?,
) : BottomSheetUIModel(R.layout.view_loyalty_center_coupon_title)
