package com.raldeno.pandakit.search.source

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.search.FacetQuery
import com.raldeno.appservice.search.FieldQuery
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.EmptyProductsException
import com.raldeno.pandakit.search.SearchRepository
import com.raldeno.pandakit.utils.Feature

/**
 * get city id list for 90 minute delivery
 */
private suspend fun SearchRepository.cityIdsForF90(genderType: GenderType): List<String>? {
    // Only the facet values of this response are read. The products on the page are ignored.
    val result = searchService.fetchProducts(
            1, 60, null, null,
            facets = FacetQuery(setOf(SearchResult.Facet.Type.NINETY_MINUTES_DELIVERY)),
            fields = FieldQuery.NONE,
            filter = SearchFilter.Builder().apply {
                filter = SearchFilter.Builder().also {
                        it.priceTypes = accountRepo.defaultPriceTypes
                        // The department is narrowed only when the feature is on and the gender
                        // type has a department. Otherwise all departments count.
                        if (Feature.NEW_CATEGORY_TREE.isEnabled()) {
                            genderType.department?.let { department ->
                                it.departments = setOf(department)
                            }
                        }
                        it.genders = genderType.genderFilter
                    }.build()
            }.build()
    )
    // This is null when there is no response or it has no facets. Facets with null values add nothing, and
    // repeated ids are kept.
    return result?.facets?.filter {
        it.type == SearchResult.Facet.Type.NINETY_MINUTES_DELIVERY
    }?.flatMap { it.values ?: emptyList() }?.map { it.value }
}

/**
 * Builds the search filter for products with 90 minute delivery.
 */
suspend fun SearchRepository.fetchSearchFilterForF90(dataSource: ProductListDataSource): SearchFilter {
    // A null or empty city list leaves cityId null, which leads to the throw below.
    val cityId = cityIdsForF90(dataSource.resolveGenderType())?.run {
        getPriorityCityIdFor90MD(this)
    }

    return if (cityId != null) {
        SearchFilter.Builder().apply {
                filter = SearchFilter.Builder().also {
                            // Unlike the facet query, this filter sets no department. Only
                            // genders, price types and the one chosen city narrow it.
                            it.genders = dataSource.resolveGenderType().genderFilter
                            it.priceTypes = accountRepo.defaultPriceTypes
                        }.build()
                cities = setOf(cityId)
        }.build()
    } else {
        throw EmptyProductsException
    }
}

/**
 * US: the city ids 20, 17 and 114 are preferred in that order.
 * Other countries: the first city id is returned.
 */
private fun getPriorityCityIdFor90MD(cityIds: List<String>): String? {
    // Only the US has a priority order. With an empty list every id ranks Int.MAX_VALUE.
    val priorityCityIds = when (jurisdiction.countryCode) {
        "US" -> listOf("20", "17", "114")
        else -> emptyList()
    }

    // For a US list ["5", "17", "20"] this picks "20". When all ranks tie, the first id wins. An
    // empty list gives null.
    return cityIds.minByOrNull { cityId ->
        // cities outside the priority list come after the listed ones
        priorityCityIds.indexOf(cityId).let { if (it < 0) Int.MAX_VALUE else it }
    }
}
