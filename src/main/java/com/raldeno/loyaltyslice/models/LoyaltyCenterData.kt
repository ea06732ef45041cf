/*
 * Bundles loyalty center entries, bottom sheet UI models and coupon configurations in one value;
 * each list is non-null but may be empty.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.content.models.LoyaltyCenter

data class LoyaltyCenterData(
    val loyaltyCenterList: List<LoyaltyCenter>,
    val bottomSheetList: List<BottomSheetUIModel>,
    val configurationList: List<CouponConfiguration>
)
