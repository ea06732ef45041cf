/*
 * Groups the me page sections; every property is nullable, so any section may be absent.
 */
package com.raldeno.accountslice.models

data class MePage(
    val nonAccessRewards: NonAccessRewards?,
    val loyaltyTiers: List<LoyaltyTier>?,
    val campaign: Campaign?,
    val walletCarouselBanners: List<WalletCarouselBanner>?,
    val walletGridBanners: List<WalletGridBanner>?,
    val walletCreditCoupon: WalletCreditCoupon?
)
