/*
 * Builds the search filter for a product list, either straight from the data source or from a
 * radar-landing recommendation call, and rejects any filter that names no product ids.
 */
package com.raldeno.pandakit.search.source

import com.raldeno.appkit.common.appConfig
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.EmptyProductsException
import com.raldeno.pandakit.search.SearchRepository

suspend fun SearchRepository.fetchSearchFilterForTodayFashion(
    dataSource: ProductListDataSource
): SearchFilter {
    // Without a strategy the data source's own filter is used; otherwise the ids of the recommended products
    val strategyName = dataSource.strategyName
    val filter = if (strategyName == null) {
        dataSource.searchFilter
    } else {
        val gmResponse = recommendationService.fetchGMRecommendationRadarLanding(
            correlationId = appConfig.correlationId,
            gender = dataSource.resolveGenderType(),
            experiment = dataSource.experiment,
            strategy = strategyName,
            productIds = dataSource.productId ?: ""
        )
        // If the response carries no product list, this branch yields null and the elvis below
        // falls back to the data source's own filter.
        gmResponse.products?.let {
            // Side effect: the first product's source becomes the data source's page token, or
            // null when the list is empty.
            dataSource.pageToken = it.firstOrNull()?.source
            SearchFilter.Builder().apply {
                genders = dataSource.resolveGenderType().genderFilter
                priceTypes = accountRepo.defaultPriceTypes
                // Products without an id are dropped and duplicates collapse; ids a, null, a give
                // {a}.
                ids = it.mapNotNull { it.id }.toSet()
            }.build()
        }
    } ?: dataSource.searchFilter

    // This runs on every path, the data source's own filter included, so callers get at least one
    // id or EmptyProductsException.
    if (filter.toBuilder().ids.isNullOrEmpty()) throw EmptyProductsException
    return filter
}
