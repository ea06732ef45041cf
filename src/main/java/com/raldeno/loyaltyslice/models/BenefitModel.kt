/*
 * Builds display models for loyalty benefits from a LoyaltyCenter entry and the user's tier. The
 * companion map first builds a tier-based candidate. When a private-client benefit is requested,
 * it copies that candidate with the private-client tag, icon, color and reward details.
 * formattedLabel derives the shown text from label each time it is read.
 */
package com.raldeno.loyaltyslice.models

import android.graphics.drawable.Drawable
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appservice.user.UserTier
import com.raldeno.loyaltyslice.R
import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.content.models.LoyaltyCenter
import com.raldeno.pandakit.utils.isPCTier

data class BenefitModel(
    val icon: String?,
    val label: String?,
    val type: String?,
    val tag: String?,
    val tagIcon: Drawable? = null,
    val benefitColor: Int?,
    val benefitDarkColor: Int?,
    val isPrivateClientBenefit: Boolean = false,
    var isEnabled: Boolean = true,
    val rewardDetailModel: RewardDetailModel?
) {
    /**
     * Recomputed on every read and null when label is null; getBenefitLabel decides whether a line
     * break is added.
     */
    val formattedLabel
        get() = label?.getBenefitLabel()

    companion object {
        fun map(
            loyaltyCenter: LoyaltyCenter,
            tier: UserTier,
            configurationList: List<CouponConfiguration>?,
            isPCBenefit: Boolean = false
        ): BenefitModel {
            val tierCard = BaseCard.getInstance(tier)
            val benefit = loyaltyCenter.items?.find { it.tier == tier }
            // Taken regardless of tier, so its tag is what the private-client variant shows; null
            // when items is null or empty.
            val pcBenefit = loyaltyCenter.items?.firstOrNull() // Always the first one

            val icon = loyaltyCenter.icon?.image?.firstOrNull()?.source
            val benefitColor = tierCard?.benefitColor
            val benefitDarkColor = tierCard?.benefitDarkColor
            val rewardDetailModel =
                RewardDetailModel.map(loyaltyCenter, configurationList, tier)

            // isEnabled is true only when some item matches the tier; the icon and colors are null
            // when their sources are missing.
            val eligibleCandidate = BenefitModel(
                icon,
                loyaltyCenter.title,
                loyaltyCenter.type,
                benefit?.tag,
                null,
                benefitColor,
                benefitDarkColor,
                false,
                benefit != null,
                rewardDetailModel
            )

            return if (isPCBenefit) {
                // benefitDarkColor, icon and label stay as in the tier candidate, and enabling
                // depends on isPCTier rather than on a matching item.
                eligibleCandidate.copy(
                    tagIcon = R.drawable.ic_private_client_benefit.drawable(),
                    tag = pcBenefit?.tag,
                    benefitColor = BaseCard.PrivateClientCard.benefitColor,
                    isPrivateClientBenefit = true,
                    isEnabled = tier.isPCTier,
                    rewardDetailModel = RewardDetailModel.map(
                        loyaltyCenter,
                        configurationList,
                        UserTier.PRIVATE_CLIENT
                    )
                )
            } else {
                eligibleCandidate
            }
        }
    }
}
