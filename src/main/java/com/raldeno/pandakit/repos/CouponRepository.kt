/*
 * Fetches the user's promotions through PromoService, turning list and sort arguments into the
 * comma-joined strings the underlying call takes.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.promo.Entry
import com.raldeno.appservice.promo.MyOfferType
import com.raldeno.appservice.promo.MyPromotion
import com.raldeno.appservice.promo.PromoService

class CouponRepository(
    private val promoService: PromoService = ApiClient.retrofit.create(PromoService::class.java)
) {

    suspend fun fetchCoupons(
        offerTypes: List<MyOfferType>
    ): MyPromotion {
        return promoService.fetchCoupons(
            offerTypes = offerTypes
        )
    }
}

/**
 * Defaults ask for VALID entries of every offer type sorted by startDate in DESC order; for
 * example, statuses [VALID] and sort DESC give "VALID" and "startDate:" followed by DESC's
 * rawValue.
 */
suspend fun PromoService.fetchCoupons(
    status: List<Entry.Status> = listOf(Entry.Status.VALID),
    page: Int? = null,
    pageSize: Int? = null,
    sort: SortType = SortType.DESC,
    offerTypes: List<MyOfferType> = MyOfferType.values().toList(),
): MyPromotion {
    val statusStr = status.joinToString(",") { it.toString() }
    val sortStr = "startDate:${sort.rawValue}"
    val offerTypesStr = offerTypes.joinToString(",") { it.toString() }

    return fetchMyPromotions(statusStr, sortStr, offerTypesStr, page, pageSize)
}
