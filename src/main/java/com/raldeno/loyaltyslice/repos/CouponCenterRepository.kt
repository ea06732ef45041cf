/*
 * Loads a user's coupons page by page from PromoService and claims reward packages.
 * fetchCouponsByType is the public entry point: the PACKAGE type goes to the reward-package
 * endpoint, and every other type is filtered by its own status. Both paths return a MyPromotion
 * limited by the CouponPage's page number and page size. The service defaults to one created from
 * the shared Retrofit instance, but a different one can be passed in.
 */
package com.raldeno.loyaltyslice.repos

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.parse
import com.raldeno.appservice.promo.ClaimRewardPackageRequest
import com.raldeno.appservice.promo.Entry
import com.raldeno.appservice.promo.MyPromotion
import com.raldeno.appservice.promo.PromoService
import com.raldeno.loyaltyslice.adapters.CouponType
import com.raldeno.loyaltyslice.adapters.status
import com.raldeno.loyaltyslice.viewmodels.CouponPage
import com.raldeno.pandakit.repos.fetchCoupons

class CouponCenterRepository(
    private val couponService: PromoService =
        ApiClient.retrofit.create(PromoService::class.java)
) {

    /**
     * 領取
     */
    suspend fun claimRewardPackage(packageId: String, subscriptionId: String) {
        // Both ids are sent in one request body. The value from parse is not returned, so callers
        // learn only that the call completed or get whatever exception it throws.
        couponService.claimRewardPackage(
            ClaimRewardPackageRequest(
                rewardPackageId = packageId,
                rewardPackageSubscriptionId = subscriptionId
            )
        )
            .parse
    }

    /**
     * 获取优惠券
     */
    private suspend fun fetchCouponPromotions(
        couponPage: CouponPage,
        status: Entry.Status
    ): MyPromotion {
        // The single status is wrapped in a list, so each call asks for coupons of one status
        // only.
        return couponService.fetchCoupons(listOf(status), couponPage.pageNumber, couponPage.pageSize)
    }

    /**
     * 获取优惠券按类型
     */
    suspend fun fetchCouponsByType(
        couponPage: CouponPage,
        type: CouponType
    ): MyPromotion {
        return when (type) {
            CouponType.PACKAGE ->
                fetchRewardPackages(couponPage)
            else ->
                fetchCouponPromotions(couponPage, type.status)
        }
    }

    /**
     * 获取优惠券包
     */
    private suspend fun fetchRewardPackages(page: CouponPage): MyPromotion {
        return couponService.fetchMyRewardPackages(page = page.pageNumber, pageSize = page.pageSize)
    }
}
