package com.raldeno.pandakit.repos

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.promo.MyOfferType
import com.raldeno.appservice.promo.MyPromotion
import com.raldeno.appservice.promo.PromoService

class CouponRepository(
    private val promoService: PromoService = ApiClient.retrofit.create(PromoService::class.java)
) {

    /**
     * Never cached. Each call goes to PromoService with the offer types passed through unchanged.
     */
    suspend fun fetchCoupons(
        offerTypes: List<MyOfferType>
    ): MyPromotion {
        return promoService.fetchCoupons(
            offerTypes = offerTypes
        )
    }
}
