/*
 * Runs a bag find-similar lookup and reports its progress through the view model's
 * findSimilarResult events.
 */
package com.raldeno.bagslice.viewmodels

import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.pandakit.search.source.ProductListDataSource

internal suspend fun BagViewModel.throttleFindSimilarQuery(query: String) {
    findSimilarResult.value = Event(Result.Loading())
    // Loading stays posted while this call suspends, and the gender it returns shapes the
    // lookalike input built next.
    val productGender = productGenderRepo.fetchProductGender(query)
    val input = ProductListDataSource.createLookalikeInBag(query, productGender)
    findSimilarResult.value = Event(Result.Success(input))
}
