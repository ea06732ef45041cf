package com.raldeno.listingslice.filter.repos

import com.raldeno.appservice.search.FieldQuery
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.pandakit.search.SearchRepository
import com.raldeno.pandakit.search.source.ProductListDataSource

/**
 * Returns the total product count with the facets of the result. A null facet list becomes an
 * empty list, so callers never receive null.
 */
class FilterRevampRepository(
    private val searchRepo: SearchRepository,
) {
    /**
     * Only the total count and the facets of the result are used,
     * so a page of size 1 is requested.
     */
    suspend fun fetchFilterResult(searchFilter: SearchFilter): Pair<Int, List<SearchResult.Facet>> =
        ProductListDataSource.createSearchFilter(searchFilter).let { productInfoSource ->
            searchRepo.fetchProductsPage(
                productInfoSource,
                pageSize = 1,
                fields = FieldQuery.NONE
            ).let { result ->
                result.products.totalItems to (result.facets ?: emptyList())
            }
        }
}
