/*
 * Maps each membership tier to the drawable and string resources that the onboarding screens
 * display. The tier alone chooses the logo and the texts. The background image also depends on the
 * account's gender, which is read from accountRepo on every access, so nothing is cached and the
 * result follows the current account. The JvmName annotation fixes the class name that Java
 * callers use to reach the top-level getter.
 */
@file:JvmName("UserTier_AssetKt")

package com.raldeno.farfetchshop.onboarding

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.user.UserTier
import com.raldeno.farfetchshop.R

/**
 * The Model for [UserTier] asset & strings
 */
data class UserTierAsset(
    val backgroundResId: Int,
    val logoResId: Int,
    val upgradeTitleResId: Int?,
    val upgradeDescriptionResId: Int?,
    val downgradeTitleResId: Int?
)

/**
 * Computed on each read: for example, BRONZE with gender MAN yields the bronze men background, the
 * bronze icon and the three bronze strings; any gender other than MAN takes the women image.
 */
val UserTier.assetInfo: UserTierAsset
    get() {
        // The when is used as an expression with no else branch, so adding a UserTier value breaks
        // compilation here until that value gets a mapping.
        return when(this) {
            // NONE has a single background with no gender variant, and all three string ids are
            // null, so callers must handle missing titles and descriptions.
            UserTier.NONE -> UserTierAsset(
                R.drawable.access_onboarding_initial_image,
                R.drawable.ic_onboarding_access_logo_black,
                null, null, null
            )
            // BRONZE through PLATINUM share one pattern: a gendered background, the tier icon,
            // then the upgrade title, upgrade description and downgrade title.
            UserTier.BRONZE -> UserTierAsset(
                if (accountRepo.gender == GenderType.MAN)
                    R.drawable.access_onboarding_bronze_men_image
                else
                    R.drawable.access_onboarding_bronze_women_image,
                R.drawable.ic_bronze_tier_ico,
                R.string.app_access_onboarding_upgrade_text_bronze,
                R.string.app_access_onboarding_upgrade_description_bronze,
                R.string.app_access_onboarding_downgrade_text_bronze,
            )
            UserTier.SILVER -> UserTierAsset(
                if (accountRepo.gender == GenderType.MAN)
                    R.drawable.access_onboarding_silver_men_image
                else
                    R.drawable.access_onboarding_silver_women_image,
                R.drawable.ic_silver_tier_ico,
                R.string.app_access_onboarding_upgrade_text_silver,
                R.string.app_access_onboarding_upgrade_description_silver,
                R.string.app_access_onboarding_downgrade_text_silver,
            )
            UserTier.GOLD -> UserTierAsset(
                if (accountRepo.gender == GenderType.MAN)
                    R.drawable.access_onboarding_gold_men_image
                else
                    R.drawable.access_onboarding_gold_women_image,
                R.drawable.ic_gold_tier_ico,
                R.string.app_access_onboarding_upgrade_text_gold,
                R.string.app_access_onboarding_upgrade_description_gold,
                R.string.app_access_onboarding_downgrade_text_gold,
            )
            UserTier.PLATINUM -> UserTierAsset(
                if (accountRepo.gender == GenderType.MAN)
                    R.drawable.access_onboarding_platinum_men_image
                else
                    R.drawable.access_onboarding_platinum_women_image,
                R.drawable.ic_platinum_tier_ico,
                R.string.app_access_onboarding_upgrade_text_platinum,
                R.string.app_access_onboarding_upgrade_description_platinum,
                R.string.app_access_onboarding_downgrade_text_platinum,
            )
            // The top tier has upgrade texts but no downgrade title, so its downgradeTitleResId is
            // null, as it is for NONE.
            UserTier.PRIVATE_CLIENT -> UserTierAsset(
                if (accountRepo.gender == GenderType.MAN)
                    R.drawable.access_onboarding_private_client_men_image
                else
                    R.drawable.access_onboarding_private_client_women_image,
                R.drawable.ic_private_client_tier_ico,
                R.string.app_access_onboarding_upgrade_text_privateclient,
                R.string.app_access_onboarding_upgrade_description_privateclient,
                null
            )
        }
    }
