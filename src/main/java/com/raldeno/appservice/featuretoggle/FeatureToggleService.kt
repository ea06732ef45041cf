/*
 * Declares a Retrofit GET on a relative features path, resolved against the client's base URL,
 * that sends three query parameters and a fixed X-Api-Type header and decodes a list of toggles.
 */
package com.raldeno.appservice.featuretoggle

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

internal const val FEATURE_TOGGLE_PATH = "v1/experimentation/features"

internal interface FeatureToggleService {

    @GET(FEATURE_TOGGLE_PATH)
    @Headers("X-Api-Type: ECOMMERCE")
    suspend fun fetchFeatureToggles(
        @Query("featureKeys") featureKeys: String,
        @Query("correlationId") correlationId: String,
        @Query("countryCode") countryCode: String
    ): List<FeatureToggle>

}
