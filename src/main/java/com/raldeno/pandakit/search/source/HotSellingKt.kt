/*
 * Builds a search filter that limits results to products taken from hot-selling brand rankings.
 * The public function gets the product ids through the private helper, using the gender, brand ids
 * and date range from the data source, and throws EmptyProductsException when none come back. It
 * then nests a gender and default price type filter under a filter that sets those ids.
 */
package com.raldeno.pandakit.search.source

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.EmptyProductsException
import com.raldeno.pandakit.search.SearchRepository

suspend fun SearchRepository.fetchSearchFilterForHotSelling(dataSource: ProductListDataSource): SearchFilter {
    return productIdsForHotSelling(
            genderType = dataSource.resolveGenderType(),
            brandIds = dataSource.brandIds,
            dateRange = dataSource.dateRange
    ).let {
        // An empty id set throws instead of returning a filter with no ids.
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

private suspend fun SearchRepository.productIdsForHotSelling(genderType: GenderType, brandIds: String?, dateRange: String?): Set<String> {
    val brands = marketService.fetchMarketRankingByBrands(
            brandIds = brandIds, gender = genderType, type = "hotselling",
            howMany = "40", includeProducts = true, dateRange = dateRange
    )

    // Brands whose product list is null add nothing, and the set drops product ids repeated across
    // brands.
    return brands.flatMap { item ->
        item.products?.map { it.productId }.orEmpty()
    }.toSet()
}
