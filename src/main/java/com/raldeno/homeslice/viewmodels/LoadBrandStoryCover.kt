/*
 * Turns a brand story's deep link into a search filter, fetches the matching products and stores
 * their cover images in the item's labels state.
 */
package com.raldeno.homeslice.viewmodels

import androidx.compose.runtime.MutableState

import com.raldeno.homeslice.models.BrandStoryPageUiState
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.utils.SearchFilterUtil
import com.raldeno.pandakit.utils.appendPriceType
import com.raldeno.pandakit.utils.coverImage

internal suspend fun loadBrandStoryCover(item: BrandStoryPageUiState, homeViewModel: HomeViewModel) {
    // No deep link, an unparsable filter or a null fetch result leaves labels as an empty list,
    // and products without a cover image are dropped.
    val links = item.deepLink?.let {
        SearchFilterUtil.parseFilterFromDeepLink(it)?.appendPriceType()
    }?.let { searchFilter ->
        homeViewModel.searchRepository.fetchProductsByDataSource(
            ProductListDataSource.createSearchFilter(
                searchFilter
            ), 300, 0, 6
        )
    }?.mapNotNull { it.coverImage } ?: emptyList()
    item.labels.value = links
}
