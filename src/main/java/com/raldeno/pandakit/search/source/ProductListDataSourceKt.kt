/*
 * Turns a ProductListDataSource into the SearchFilter used to query products. A source that
 * already carries a filter uses it as is; every other source type is sent to its own fetch
 * function on SearchRepository. Whatever comes back then gets a nested filter if it lacks one,
 * built from its top-level genders and price types or from fallbacks. The two small extensions
 * read a gender other than UNISEX from a filter or from its nested filter.
 */
package com.raldeno.pandakit.search.source

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.SearchRepository
import com.raldeno.pandakit.search.source.ProductListDataSource.SourceType
import com.raldeno.appservice.models.genderFilter

/**
 * Used as the page size when recently viewed products are fetched, so at most this many IDs come
 * from one request.
 */
const val RECOMMENDATION_LIMIT_COUNT = 100

/**
 * Fetch [SearchFilter] from data sources
 */
suspend fun SearchRepository.fetchSearchFilter(dataSource: ProductListDataSource): SearchFilter {
    return when (dataSource.sourceType) {
        SourceType.SEARCH_FILER -> {
            dataSource.searchFilter
        }

        SourceType.F90 -> {
            fetchSearchFilterForF90(dataSource)
        }

        SourceType.UNIVERSAL_LINK -> {
            fetchSearchFilterForUniversalLink(dataSource)
        }

        // Both lookalike types share one fetch path.
        SourceType.LOOKALIKE_IN_BAG,
        SourceType.LOOKALIKE_RECOMMENDATION -> {
            fetchSearchFilterForLookalikeRecommendation(dataSource)
        }

        SourceType.RECENTLY_VIEWED -> {
            fetchSearchFilterForRecentlyViewedProducts()
        }
        SourceType.HOT_SELLING -> {
            fetchSearchFilterForHotSelling(dataSource)
        }
        SourceType.TINDER_MORE_LIKE -> {
            fetchTinderMoreLikeProducts(dataSource)
        }
        SourceType.TODAY_FASHION -> {
            fetchSearchFilterForTodayFashion(dataSource)
        }
    }.toBuilder().apply {

        // Only a result without a nested filter is changed. For example, top-level genders {MEN}
        // with null priceTypes become a nested filter with {MEN} and the account's default price
        // types, and the top-level values are cleared.
        if (filter == null) {
            // These are copied into locals first because the next two lines null the builder's
            // properties, which the new nested builder reads from.
            val genders = genders
            val priceTypes = priceTypes
            this.genders = null
            this.priceTypes = null

            filter = SearchFilter.Builder().apply {
                this.genders = genders ?: dataSource.resolveGenderType().genderFilter
                this.priceTypes = priceTypes ?: accountRepo.defaultPriceTypes
            }.build()
        }
    }.build()
}

@Suppress("unused")
internal fun SearchFilter.getInjectedContextGenderType(): GenderType? {
    val subFilter = toBuilder().filter
    return subFilter?.getInjectedGenderType()
}

internal fun SearchFilter.getInjectedGenderType(): GenderType? {
    val genderTypes = toBuilder().genders
    // Returns null when there are no genders, when the set is empty, or when every entry is
    // UNISEX; otherwise it returns the first non-UNISEX gender in iteration order.
    return genderTypes?.firstOrNull { it != GenderType.UNISEX }
}
