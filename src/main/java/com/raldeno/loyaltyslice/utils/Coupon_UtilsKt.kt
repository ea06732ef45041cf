/*
 * Fills a CouponUiState from a subscription entry. The first bundle's usage counts decide whether
 * the coupon is used up, and that picks the default CTA text. The entry status then sets the usage
 * label and the final CTA. All results are kept in locals and written to the state together at the
 * end.
 */
package com.raldeno.loyaltyslice.utils

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.promo.BenefitSubscription
import com.raldeno.loyaltyslice.R
import com.raldeno.pandakit.uimodel.CouponUiState
import com.raldeno.pandakit.uimodel.timeLimitLabel

fun CouponUiState.updateCoupon(entry: BenefitSubscription.Entry) {
    val bundle = entry.bundles?.firstOrNull()
    val usages = bundle?.usages ?: 0
    val maxUsages = bundle?.maxUsages ?: 0
    // Used up only when both counts are positive and usages has reached the limit, so 3/3 counts
    // as used up but 0/0 or a missing bundle does not.
    val isUsedUp = usages > 0 && maxUsages > 0 && usages >= maxUsages

    // Set initial code CTA label
    val codeCtaLabel = localizedString(
        if (isUsedUp)
            R.string.pandakit_coupon_use_up_cta
        else
            R.string.loyalty_access_landing_coupon_module_usenow
    )

    // Set other properties based on status case
    var ctaLabel: String? = codeCtaLabel
    var codeLabel: String? = null

    when (entry.status) {
        BenefitSubscription.Status.SUBSCRIBED -> {
            // Only subscribed coupons get the end-date time-limit label and a usage count such as "2/3";
            // other statuses keep any existing date label.
            endDateLabel?.let { dateLabel = timeLimitLabel(it) }
            codeLabel = localizedString(
                if (isUsedUp)
                    R.string.loyalty_access_landing_coupon_module_use_up_times
                else
                    R.string.loyalty_access_landing_coupon_module_use_times,
                "$usages/$maxUsages"
            )
        }

        BenefitSubscription.Status.AVAILABLE -> {
            ctaLabel = localizedString(R.string.loyalty_access_landing_coupon_module_activenow)
        }

        else -> {
            // Any status other than SUBSCRIBED or AVAILABLE shows no CTA.
            ctaLabel = null
        }
    }

    this.codeLabel = codeLabel
    this.ctaLabel = ctaLabel
    this.isUsedUp = isUsedUp
    this.isSubscribed = entry.status == BenefitSubscription.Status.SUBSCRIBED
    // This is 0 when there is no bundle or no limit.
    this.maxUsages = maxUsages
}
