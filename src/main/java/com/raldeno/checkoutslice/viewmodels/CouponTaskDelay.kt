/*
 * Suspends the caller for three seconds, then has the view model fetch the task for this coupon
 * and reward.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.pandakit.content.models.ShoppingRebateCouponReward
import kotlinx.coroutines.delay

private suspend fun OrderConfirmationViewModel.fetchCouponTaskAfterDelay(couponCode: String, reward: ShoppingRebateCouponReward) {
    delay(3_000)
    fetchTask(
        couponCode,
        reward
    )
}
