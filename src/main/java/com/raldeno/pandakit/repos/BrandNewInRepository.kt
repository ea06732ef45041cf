/*
 * Fetches new-in brand data from the recommendation service, which Retrofit builds from the shared
 * ApiClient by default. There are two calls: a plain brand list, and a paged brand recommendation.
 * Both fix the NEW_IN strategy and default gender to the account's current gender.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.recommendation.BrandRecommendation
import com.raldeno.appservice.recommendation.BrandRecommendationStrategy
import com.raldeno.appservice.recommendation.RecommendationBrand
import com.raldeno.appservice.recommendation.RecommendationBrandStrategy
import com.raldeno.appservice.recommendation.RecommendationService

/**
 * Only code in this module can construct it, so tests here can pass their own service.
 */
class BrandNewInRepository internal constructor(
    internal val service: RecommendationService = ApiClient.retrofit.create(RecommendationService::class.java)
) {

    /**
     * The default gender is read from `accountRepo` at each call, so it follows account changes. A
     * null gender is passed on unchanged.
     */
    suspend fun fetchBrands(
        gender: GenderType? = accountRepo.gender
    ): List<RecommendationBrand>? {
        return service.fetchRecommendationBrands(
            strategy = RecommendationBrandStrategy.NEW_IN,
            gender = gender
        )
    }

    /**
     * Pages start at 1 by default. `pageSize` is sent as the service's `count`, so page 2 with
     * size 10 asks for the second batch of ten.
     */
    suspend fun fetchBrandRecommendation(
        gender: GenderType? = accountRepo.gender,
        pageSize: Int = 10,
        page: Int = 1
    ): BrandRecommendation? {
        return service.fetchBrandRecommendation(
            gender = gender,
            strategy = BrandRecommendationStrategy.NEW_IN,
            page = page,
            count = pageSize
        )
    }

}
