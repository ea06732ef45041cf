/*
 * Submits a tinder preference request for one product, then always records the like or dislike
 * through saveTinderData, even when the request fails.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.preferences.PreferenceProductRequest
import com.raldeno.appservice.recommendation.RecommendationStrategy

internal suspend fun saveTinderPreference(
    type: String,
    productId: String,
    homeViewModel: HomeViewModel,
    isLiked: Boolean
) {
    try {
        val request = PreferenceProductRequest(
            type,
            RecommendationStrategy.TINDER_RECS.rawValue,
            HomeViewModel.currGender.jsonName,
            listOf(productId)
        )
        homeViewModel.homeRepository.savePreferenceProduct(request)
    } catch (e: Exception) {
        Logger.error("Update preferences products in home page error.", e)
    } finally {
        homeViewModel.homeRepository.saveTinderData(
            productId,
            HomeViewModel.currGender,
            isLiked
        )
    }
}
