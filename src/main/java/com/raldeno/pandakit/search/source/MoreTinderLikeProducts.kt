/*
 * Turns liked recommendations from the preference service into a search filter for the data
 * source's resolved gender. If nothing comes back it throws EmptyProductsException; otherwise the
 * filter matches only those product ids and nests gender and default price types in an inner
 * filter.
 */
package com.raldeno.pandakit.search.source

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.recommendation.RecommendationStrategy
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.EmptyProductsException
import com.raldeno.pandakit.search.SearchRepository

internal suspend fun SearchRepository.fetchTinderMoreLikeProducts(
    dataSource: ProductListDataSource
): SearchFilter {
    val products = preferenceService.fetchPreferencesProducts(
        "like",
        RecommendationStrategy.TINDER_RECS,
        dataSource.resolveGenderType().displayName
    )
    // A null entry list and an empty one both end here, so the result never carries an empty id
    // set.
    if (products.entries.isNullOrEmpty()) {
        throw EmptyProductsException
    }

    return SearchFilter.Builder().apply {
        filter = SearchFilter.Builder().apply {
                genders = dataSource.resolveGenderType().genderFilter
                priceTypes = accountRepo.defaultPriceTypes
            }.build()
        // Entries without an id are dropped and repeats collapse, so ids a, null, a become {a}.
        ids = products.entries?.mapNotNull {
            it.id
        }?.toSet()
    }.build()
}
