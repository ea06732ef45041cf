/*
 * Declares Retrofit suspend calls that post or fetch the user's preferred products on one shared
 * path. The fetch call passes type, source and gender as query parameters.
 */
package com.raldeno.appservice.preferences

import com.raldeno.appservice.recommendation.RecommendationStrategy
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PreferenceService {
    @POST(PREFERENCES_PRODUCTS_PATH)
    suspend fun submitPreferenceProducts(@Body request: PreferenceProductRequest)

    /**
     * Callers that leave out pageSize send a page-size of 100.
     */
    @GET(PREFERENCES_PRODUCTS_PATH)
    suspend fun fetchPreferencesProducts(
        @Query("type") type: String,
        @Query("source") source: RecommendationStrategy,
        @Query("gender") gender: String,
        @Query("page-size") pageSize: Int = 100
    ): PreferencesProducts
}

/**
 * The submit and fetch calls share this relative path and differ only by HTTP verb.
 */
const val PREFERENCES_PRODUCTS_PATH = "v1/my/preferences/products"
