/*
 * Holds the coupon display state for the loyalty center bottom sheet, bound to the view_coupon
 * layout. The companion builds it in two ways: general promotion entries go through
 * CouponUtil.map, while free shipping subscription entries are assembled here from the spend
 * level, the promotion's offers and a matching configuration, then passed through updateCoupon
 * with the entry.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.appservice.promo.BenefitSubscription
import com.raldeno.appservice.promo.Entry
import com.raldeno.appservice.promo.Promotion
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.utils.updateCoupon
import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.uimodel.CouponType
import com.raldeno.pandakit.uimodel.CouponUiState
import com.raldeno.pandakit.uimodel.CouponUtil
import com.raldeno.pandakit.utils.roundFormatLabel
import com.raldeno.pandakit.utils.toPriceWithCeil

/**
 * Loyalty center coupon UI model
 *
 * @property data coupon data
 */
data class CouponUIModel(
    val data: CouponUiState?
) : BottomSheetUIModel(R.layout.view_coupon) {
    /**
     * Declared in the body, so it is left out of equals, hashCode and toString, and a copy starts
     * unselected.
     */
    var selected: Boolean = false

    companion object {

        /**
         * Delegates all mapping to CouponUtil.map; mode defaults to LOYALTY_CENTER.
         */
        fun map(
            entry: Entry,
            configurationList: List<CouponConfiguration>?,
            mode: CouponUiState.Mode = CouponUiState.Mode.LOYALTY_CENTER
        ): CouponUIModel {
            return CouponUIModel(CouponUtil.map(entry, configurationList, mode))
        }

        fun mapFreeShippingCoupon(
            entry: BenefitSubscription.Entry,
            spendLevel: SpendLevel?,
            freeShippingPromotionID: String?,
            freeShippingPromotion: Promotion?,
            configurationList: List<CouponConfiguration>?
        ): CouponUIModel {
            // Null when the list is null or no configuration's promotionId matches.
            val config =
                configurationList?.firstOrNull { it.promotionId == freeShippingPromotionID }
            // Sorts offers by their shipping minimum and uses the first. For minimums of 50 and
            // 25, the label uses 25. Offers with a null minimum sort first. The result is null
            // when the promotion or its offers are null or empty.
            val freeThreshold = freeShippingPromotion
                ?.offers
                ?.sortedBy { it.offerPercentOffShipping?.minValue }
                ?.firstOrNull()
                ?.let {
                    localizedString(
                        R.string.loyalty_access_landing_coupon_module_threshold,
                        it.offerPercentOffShipping?.minValue.toPriceWithCeil()
                    )
                }
            // id holds the promotion id, while subscriptionId holds the subscription entry id.
            val couponState = CouponUiState(
                id = freeShippingPromotionID,
                subscriptionId = entry.id,
                type = CouponType.FREE_SHIPPING,
                titleLabel = localizedString(R.string.loyalty_access_landing_coupon_module_freeshipping),
                dateLabel = CouponUtil.formatRewardTimeLimit(spendLevel?.startDate, spendLevel?.endDate),
                endDateLabel = spendLevel?.endDate.roundFormatLabel().takeIf { it.isNotBlank() },
                detailLabel = localizedString(R.string.pandakit_coupon_center_coupon_detail),
                configuration = config,
                availableLabel = freeThreshold
            )
            // Runs after construction, so it works on the fully built state, before the state is
            // wrapped.
            couponState.updateCoupon(entry)
            return CouponUIModel(couponState)
        }
    }
}
