/*
 * Bundles loyalty center entries, an optional promotion and coupon configurations; only the
 * promotion may be null.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.pandakit.content.models.BWPromotion
import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.content.models.LoyaltyCenter

data class NonAccessData(
    val loyaltyCenterList: List<LoyaltyCenter>,
    val promotion: BWPromotion?,
    val configurationList: List<CouponConfiguration>
)
