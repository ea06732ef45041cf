package com.raldeno.accountslice.viewmodels

import com.raldeno.accountslice.models.Wallet

/**
 * Obtains the number of available coupons available to the currently logged in user, and updates [AccountViewModel.couponHeadItem].
 */
internal suspend fun AccountViewModel.fetchCouponCount() {
    val count = meRepository.fetchMyPromotionsCount()
    // Reward packages are fetched only when the promotions count is null. A count of zero still
    // shows as "0". If both counts are null, couponHeadItem keeps its previous value.
    when {
        // If promotion's count is loaded, use it
        count != null -> couponHeadItem.value =
            Wallet.HeadItem.Data(type = Wallet.HeadItem.Data.Type.COUPON, value = "$count")

        // Else, try to load the reward packages count
        else -> {
            val donationsCount = meRepository.fetchMyRewardPackagesCount()

            // If the reward packages count is loaded, use it
            if (donationsCount != null) {
                couponHeadItem.value =
                    Wallet.HeadItem.Data(
                        type = Wallet.HeadItem.Data.Type.CLAIMABLE,
                        value = "$donationsCount"
                    )
            }
        }
    }
}
