/*
 * Holds the image, texts, call-to-action and coupon terms for a reward detail, and builds one from
 * a loyalty-center entry. map picks the reward for the current tier, matches its coupon
 * configuration by promotion ID, and drops the call-to-action for non-access users. coupon is left
 * null.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.content.BWAsset
import com.raldeno.appservice.user.UserTier
import com.raldeno.pandakit.content.models.CouponConfiguration
import com.raldeno.pandakit.content.models.LoyaltyCenter
import com.raldeno.pandakit.content.models.getSource
import com.raldeno.pandakit.uimodel.CouponUiState
import com.raldeno.pandakit.utils.isNonAccessUser
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RewardDetailModel(
        val type: String?,
        val image: String?,
        val title: String?,
        val content: String?,
        val ctaTitle: String?,
        val ctaLink: String?,
        val tcTitle: String? = null,
        val tcContent: String? = null,
        var coupon: CouponUiState? = null,
        var promotionID: String? = null,
        var configuration: CouponConfiguration? = null
) : Parameterized {

    companion object{

        fun map(loyaltyCenter: LoyaltyCenter,
                configurationList: List<CouponConfiguration>? = null,
                currentTier: UserTier? = null
        ): RewardDetailModel {
            // Takes the first item whose tier equals currentTier. A null currentTier matches the
            // first item with a null tier, and reward is null if nothing matches.
            val reward = loyaltyCenter.items?.firstOrNull { it.tier == currentTier }
            // When reward is null the lookup key is null, so a configuration whose promotionId is
            // null would still match.
            val couponConfiguration = configurationList?.firstOrNull { couponConfiguration ->
                couponConfiguration.promotionId == reward?.promotionID
            }

            // Non-access users get no call-to-action, so ctaTitle and ctaLink come out null for
            // them.
            val cta = if (accountRepo.user.isNonAccessUser) {
                null
            } else {
                loyaltyCenter.cta
            }

            // content is the reward's description and the terms fields come from the matched
            // configuration, each null when its source was not found.
            return RewardDetailModel(loyaltyCenter.type,
                    loyaltyCenter.image?.image?.getSource(BWAsset.Size.XS),
                    loyaltyCenter.title,
                    reward?.description,
                    cta?.text,
                    cta?.url,
                    couponConfiguration?.tcTitle,
                    couponConfiguration?.tcDetail,
                    promotionID = reward?.promotionID,
                    configuration = couponConfiguration)
        }
    }
}
