package com.raldeno.bagslice.viewmodels

import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.pandakit.search.source.ProductListDataSource

private suspend fun BagViewModel.throttleFindSimilarQuery(query: String) {
    // Loading is posted before the suspending gender lookup, so observers show progress while it
    // runs.
    similarProductSearch.value = Event(Result.Loading())
    val productGender = productGenderRepository.fetchProductGender(query)
    val input = ProductListDataSource.createLookalikeInBag(query, productGender)
    similarProductSearch.value = Event(Result.Success(input))
}
