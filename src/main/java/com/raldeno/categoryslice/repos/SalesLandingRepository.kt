/*
 * Fetches discount-zone recommendations for a gender from the recommendation service and wraps
 * each returned product as a sales landing widget.
 */
package com.raldeno.categoryslice.repos

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.recommendation.RecommendationService
import com.raldeno.appservice.recommendation.RecommendationStrategy
import com.raldeno.categoryslice.model.SalesLandingRecommendationWidget
import com.raldeno.pandakit.recommendation.ProductDetail.Companion.toProductDetail

/**
 * The service defaults to a Retrofit-created RecommendationService from the shared ApiClient, and
 * the internal constructor lets code in the module supply another one.
 */
class SalesLandingRepository internal constructor(
    private val recommendationService: RecommendationService = ApiClient.retrofit.create(RecommendationService::class.java)
) {

    /**
     * Returns the DISCOUNT_ZONE_RECS recommendation products as sales landing widgets.
     */
    suspend fun fetchSalesLandingRecommendation(genderType: GenderType): List<SalesLandingRecommendationWidget> {
        return recommendationService.fetchRecommendation(
            strategy = RecommendationStrategy.DISCOUNT_ZONE_RECS,
            gender = genderType
        ).map {
            // Each product becomes a ProductDetail before wrapping, and map keeps the service's
            // order and count.
            SalesLandingRecommendationWidget(it.toProductDetail())
        }
    }
}
