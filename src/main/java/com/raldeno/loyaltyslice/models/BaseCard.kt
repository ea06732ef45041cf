/*
 * Maps each loyalty tier to a fixed card style singleton holding its background, benefit colors
 * and display strings, and builds a spend description for the card. getInstance picks the
 * singleton for a tier, defaulting to the current account user's tier. getCardDesc looks up
 * per-currency card info by the current jurisdiction's currency.
 */
package com.raldeno.loyaltyslice.models

import android.graphics.drawable.Drawable
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.user.UserTier
import com.raldeno.appservice.user.tier
import com.raldeno.loyaltyslice.R

/**
 * Each card object below passes its resources as constructor arguments, so they are resolved once
 * when that object is first accessed, and the stored strings do not follow later locale changes.
 */
sealed class BaseCard(
        val tier: UserTier,
        val cardBg: Drawable?,
        val benefitColor: Int,
        val benefitDarkColor: Int,
        val cardName: String,
        val cardLabel: String) {

    companion object {
        /**
         * The default argument is evaluated on every call, so it reflects the current user; a
         * missing user, a null tier or any tier without a card here returns null.
         */
        fun getInstance(tier: UserTier? = accountRepo.user?.tier): BaseCard? {
            return when (tier) {
                UserTier.BRONZE -> BronzeCard
                UserTier.SILVER -> SilverCard
                UserTier.GOLD -> GoldCard
                UserTier.PLATINUM -> PlatinumCard
                UserTier.PRIVATE_CLIENT -> PrivateClientCard
                else -> null
            }
        }
    }

    /**
     * 活动规则每个币种配置一个卡券描述，查不到的话fallback到RMB
     */
    fun getCardDesc(): String {
        // Stays null if the lookup throws, which the catch logs, so the method then returns an
        // empty string.
        var tierCardInfo: TierCardInfo? = null
        try {
            // Example: with a jurisdiction currency of HKD and entries only for CNY and USD, the
            // first search fails and the CNY entry is used; with no CNY entry either, or a null
            // list, the result is an empty string.
            tierCardInfo = tierCardInfoList?.firstOrNull { tierCardInfo ->
                tierCardInfo.currencyCode == jurisdiction.currencyCode
            } ?: tierCardInfoList?.firstOrNull { tierCardInfo ->
                tierCardInfo.currencyCode == "CNY"
            }
        } catch (e: Exception) {
            Logger.error("getCardDesc error", e)
        }
        return tierCardInfo?.getSpendText(tier) ?: ""
    }

    object BronzeCard : BaseCard(
        tier = UserTier.BRONZE,
        cardBg = R.drawable.bg_access_bronze.drawable(),
        benefitColor = R.color.bg_access_bronze.colorInt(),
        benefitDarkColor = R.color.bg_access_bronze_dark.colorInt(),
        cardName = R.string.loyalty_access_level_title_bronze_cn.localizedString(),
        cardLabel = R.string.loyalty_nonaccess_landing_access_bronze.localizedString()
    )

    object SilverCard : BaseCard(
        tier = UserTier.SILVER,
        cardBg = R.drawable.bg_access_silver.drawable(),
        benefitColor = R.color.bg_access_silver.colorInt(),
        benefitDarkColor = R.color.bg_access_silver_dark.colorInt(),
        cardName = R.string.loyalty_access_level_title_silver_cn.localizedString(),
        cardLabel = R.string.loyalty_nonaccess_landing_access_silver.localizedString()
    )

    object GoldCard : BaseCard(
        tier = UserTier.GOLD,
        cardBg = R.drawable.bg_access_gold.drawable(),
        benefitColor = R.color.bg_access_gold.colorInt(),
        benefitDarkColor = R.color.bg_access_gold_dark.colorInt(),
        cardName = R.string.loyalty_access_level_title_gold_cn.localizedString(),
        cardLabel = R.string.loyalty_nonaccess_landing_access_gold.localizedString()
    )

    object PlatinumCard : BaseCard(
        tier = UserTier.PLATINUM,
        cardBg = R.drawable.bg_access_platinum.drawable(),
        benefitColor = R.color.bg_access_platinum.colorInt(),
        benefitDarkColor = R.color.bg_access_platinum_dark.colorInt(),
        cardName = R.string.loyalty_access_level_title_platinum_cn.localizedString(),
        cardLabel = R.string.loyalty_nonaccess_landing_access_platinum.localizedString()
    )

    object PrivateClientCard : BaseCard(
        tier = UserTier.PRIVATE_CLIENT,
        cardBg = R.drawable.bg_access_private_client.drawable(),
        benefitColor = R.color.bg_access_private_client.colorInt(),
        benefitDarkColor = R.color.bg_access_private_client.colorInt(),
        cardName = R.string.loyalty_access_level_title_private_client_cn.localizedString(),
        cardLabel = R.string.loyalty_nonaccess_landing_access_pc.localizedString()
    )
}
