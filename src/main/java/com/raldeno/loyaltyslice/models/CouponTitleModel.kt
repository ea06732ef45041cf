package com.raldeno.loyaltyslice.models

import com.raldeno.appservice.content.BWCustomizable

/**
 * Loyalty center coupon title model
 *
 * @property title title string
 */
data class CouponTitleModel(
    val title: String?,
) : BWCustomizable
