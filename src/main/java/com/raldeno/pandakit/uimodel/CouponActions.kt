/*
 * Coupon UI callbacks, each with an empty default body, so implementers override only the actions
 * they handle.
 */
package com.raldeno.pandakit.uimodel

import org.joda.time.DateTime

interface CouponActions {

    fun onDetailClick(promotionId: String?) {}

    fun onClaimRewardPackage(couponUiState: CouponUiState) {}

    fun createBenefitSubscription(subscriptionCode: String) {}

    fun updateBirthday(birthday: DateTime) {}

    fun onCouponCTAClick(couponUiState: CouponUiState) {}
}
