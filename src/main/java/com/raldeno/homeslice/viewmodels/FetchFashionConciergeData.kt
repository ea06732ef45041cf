/*
 * Loads a short product list for a fashion concierge section from a search deep link and writes
 * the outcome into the given Compose state. The deep link is parsed into a search filter, a price
 * type is appended, and products are fetched through a data source and converted into product
 * items. Without a deep link or a parsable filter the state becomes an empty success, while fetch
 * errors become a failure and are logged.
 */
package com.raldeno.homeslice.viewmodels

import androidx.compose.runtime.MutableState
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.homeslice.models.MoreItem
import com.raldeno.homeslice.models.ProductItem
import com.raldeno.homeslice.models.SpotlightItem
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.utils.SearchFilterUtil
import com.raldeno.pandakit.utils.appendPriceType

suspend fun fetchFashionConciergeData(
    deepLink: String?,
    model: HomeViewModel,
    state: MutableState<Result<List<SpotlightItem>>>,
    awaitComponent: MoreItem?
) {
    val data: List<SpotlightItem>?
    val searchFilter: SearchFilter?
    val parsedSearchFilter = deepLink?.let { SearchFilterUtil.parseFilterFromDeepLink(it) }
    // A null parse result skips appendPriceType and leads to the empty-success branch below.
    searchFilter = if (parsedSearchFilter != null) parsedSearchFilter.appendPriceType() else null
    if (searchFilter != null) {
        try {
            val dataSource = ProductListDataSource.createSearchFilter(searchFilter)
            // Requests a page of 8 products; summaries that fromProductSummary turns into null are
            // dropped.
            val productItems = model.searchRepository.fetchProductsByDataSource(
                dataSource,
                800,
                pageSize = 8
            ).mapNotNull { productSummary ->
                ProductItem.fromProductSummary(productSummary)
            }
            // The trailing item is only appended when there are products
            data = productItems.plus(
                listOfNotNull(awaitComponent?.takeIf { productItems.isNotEmpty() })
            )
            state.value = Result.Success(data)
        } catch (e: Exception) {
            state.value = Result.Failure("Fetch FC", e)
            Logger.error("[Home] Fetch FC content error", e)
        }
    } else {
        state.value = Result.Success(emptyList())
    }
}
