/*
 * Maps a user tier to fixed sets of logo resource ids and colors. get looks up the current account
 * user's tier by default. It returns null when there is no user or tier, or when the tier is not
 * one of the five listed.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.user.UserTier
import com.raldeno.appservice.user.tier

/**
 * Sealed, so only the tier objects in this package can extend it.
 */
sealed class UserTierInfo(
    val accessLogoResId: Int,
    val accessPOSResId: Int,
    val primaryColor: Int,
    val darkColor: Int,
    val lightColor: Int,
    val veryLightColor: Int
) {
    companion object {

        fun get(tier: UserTier? = accountRepo.user?.tier): UserTierInfo? {
            return when (tier) {
                UserTier.BRONZE -> BronzeTierInfo
                UserTier.SILVER -> SilverTierInfo
                UserTier.GOLD -> GoldTierInfo
                UserTier.PLATINUM -> PlatinumTierInfo
                UserTier.PRIVATE_CLIENT -> PrivateClientTierInfo
                else -> null
            }
        }
    }
}
