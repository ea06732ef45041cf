/*
 * Builds the referral screen's display values from an optional ReferralDashboard and two promotion
 * value strings. Each promotion text is its value followed by a newline and a localized
 * description. The terms text and the two image URLs each come from the first component of a
 * matching type. A null dashboard, or no component of that type, leaves that field null.
 */
package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.content.BWAsset
import com.raldeno.pandakit.content.models.getSource

data class ReferralModel(
    val refereePromotionValue: String?,
    val referrerPromotion: String?,
    val refereePromotion: String?,
    val dashboardImageUrl: String?,
    val programTC: String?,
    val miniPImageUrl: String?,
) {
    companion object {
        /**
         * Component lookup follows list order: with two BannerImageComponent entries, only the
         * first one's large-size media source is used. The banner image and the mini image come
         * from BannerImageComponent and BannerComponent respectively, both at BWAsset.Size.LG.
         */
        fun fromDashboard(
            referralDashboard: ReferralDashboard?,
            referrerPromotionValue: String?,
            refereePromotionValue: String?,
        ): ReferralModel {
            return ReferralModel(
                refereePromotionValue = refereePromotionValue,
                referrerPromotion = referrerPromotionValue +
                        "\n" +
                        localizedString(R.string.account_referral_dashboard_gain_referer_description_without_amount),
                refereePromotion = refereePromotionValue + "\n" + localizedString(R.string.account_referral_dashboard_gain_referee_description_without_amount),
                programTC = referralDashboard?.components?.filterIsInstance<ProgramTCComponent>()
                    ?.firstOrNull()?.programTC,
                dashboardImageUrl = referralDashboard?.components?.filterIsInstance<BannerImageComponent>()?.firstOrNull()?.media?.getSource(
                    BWAsset.Size.LG),
                miniPImageUrl = referralDashboard?.components?.filterIsInstance<BannerComponent>()?.firstOrNull()?.media?.getSource(
                    BWAsset.Size.LG),
            )
        }
    }
}
