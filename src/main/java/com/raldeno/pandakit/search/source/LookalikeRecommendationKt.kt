/*
 * Builds a search filter that limits results to products recommended as lookalikes of the data
 * source's product. The public function needs a product id and gets the recommended ids through
 * the private helper. When the product id is null or no ids come back, it throws
 * EmptyProductsException. It then nests a gender and default price type filter under a filter that
 * sets those ids.
 */
package com.raldeno.pandakit.search.source

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.recommendation.RecommendationStrategy
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.EmptyProductsException
import com.raldeno.pandakit.search.SearchRepository

suspend fun SearchRepository.fetchSearchFilterForLookalikeRecommendation(dataSource: ProductListDataSource): SearchFilter {
    // A null productId throws before any recommendation request is made.
    return productIdsForLookalikeRecommendation(
            genderType = dataSource.resolveGenderType(),
            productId = dataSource.productId ?: throw EmptyProductsException
    ).let {
        if (it.isEmpty()) {
            throw EmptyProductsException
        }

        SearchFilter.Builder().apply {
                filter = SearchFilter.Builder().also {
                            it.genders = dataSource.resolveGenderType().genderFilter
                            it.priceTypes = accountRepo.defaultPriceTypes
                        }.build()
                ids = it
        }.build()
    }
}

private suspend fun SearchRepository.productIdsForLookalikeRecommendation(genderType: GenderType, productId: String): Set<String> {
    // Requests page 1 with count 100 under PDP_GENERIC, drops entries whose id is null and
    // collapses repeated ids in the set.
    return recommendationService.fetchRecommendation(
            strategy = RecommendationStrategy.PDP_GENERIC,
            page = 1, count = 100,
            productId = productId, gender = genderType
    ).mapNotNull { it.id }.toSet()
}
