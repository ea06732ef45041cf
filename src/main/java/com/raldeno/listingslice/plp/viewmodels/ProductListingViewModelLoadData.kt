/*
 * Loads one page of a product listing for the view model and publishes it, or reports an empty or
 * failed result. A selected filter is made sure of first, since the title request and the search
 * both need it. The merchant lookup, the promo check and, when needed, the title request run
 * alongside the search; each is awaited only when its value is used. The search result then sets
 * paging, facets, subtitle, title, promo and quick-filter state, and the built product models are
 * published on the main dispatcher.
 */
package com.raldeno.listingslice.plp.viewmodels

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.product.ProductSummary
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.R
import com.raldeno.listingslice.plp.models.ProductListingProductModel
import com.raldeno.listingslice.plp.models.ProductListingSortModel
import com.raldeno.listingslice.plp.models.ProductListingTitleModel
import com.raldeno.listingslice.plp.models.ProductListingUIModel
import com.raldeno.pandakit.search.EmptyProductsException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Loads PLP data from the source.
 *
 * When no filter is selected yet, the search filter is fetched from the source and applied first.
 * An empty result is shown as an empty listing, any other failure as a retryable error.
 */
internal suspend fun ProductListingViewModel.productListingViewModelLoadData(
    isLoadMore: Boolean,
    page: Int,
    models: List<ProductListingProductModel>,
    onSuccess: ((SearchFilter, SearchResult) -> Unit)?,
) = coroutineScope {
    try {
        // Started before the filter fetch so the merchant lookup overlaps it. It is awaited once,
        // before the products are built; a failed lookup is kept until then rather than cancelling
        // the load, so it ends in the retryable error below.
        val ffOwnedAsync = async { runCatching { loadFFOwnedMerchants() } }
        // This local copy shadows the property; the qualified write below stores a fetched filter
        // back, so later loads reuse it and skip the fetch.
        var selectedFilter = selectedFilter
        if (selectedFilter == null) {
            selectedFilter = productListingRepository.fetchSearchFilter(productListDataSource)
            appliedFilter = selectedFilter
            this@productListingViewModelLoadData.selectedFilter = selectedFilter
            fetchAccessMessageInBrandPLP()
        }
        val hasPromoAsync = async { hasPromoDeferred() }
        val currentTitleModel: ProductListingTitleModel? = getTitleModel().value
        val titleAsync =
            if (!isLoadMore && currentTitleModel != null) {
                null
            } else {
                async { requestTitleModel(selectedFilter) }
            }
        val searchResult =
            productListingRepository.fetchSearchResult(
                selectedFilter,
                page,
                getSortModel().value ?: ProductListingSortModel.Default,
            )
        currentPage = searchResult.products.number
        // For example, page number 2 of 5 total pages leaves a next page, while 5 of 5 does not.
        hasNextPage =
            searchResult.products.number < searchResult.products.totalPages
        // Facets are kept from the first result that gives them, while unfilteredFacets is
        // replaced by every result.
        facets =
            facets ?: searchResult.facets.also {
                facets = it
            }
        unfilteredFacets = searchResult.facets
        selectedIndex = searchResult.products.totalItems
        subTitle =
            "${searchResult.products.totalItems} ${localizedString(R.string.listing_itemsFound)}"
        val currentSubTitleToUse =
            when (subTitleStatus) {
                ProductListingViewModel.SubTitleStatus.NORMAL -> subTitle
                ProductListingViewModel.SubTitleStatus.SHOULD_SHOW_SUBTITLE -> {
                    // The title is awaited early here so the switch back to the normal subtitle
                    // can be scheduled with the item count; until then didYouMean is shown, and a
                    // null value ends as an empty subtitle.
                    when (val newModel = titleAsync?.await()) {
                        null -> {}

                        else -> {
                            switchToNormalSubtitleLater(newModel, searchResult.products.totalItems)
                        }
                    }
                    didYouMean
                }
                ProductListingViewModel.SubTitleStatus.IS_SHOWING_SUBTITLE -> didYouMean
            } ?: ""
        (if (titleAsync != null) titleAsync.await() else currentTitleModel)?.let {
            applyTitleModel(
                it,
                currentSubTitleToUse,
                searchResult.products.totalItems,
            )
        }
        val hasPromo = hasPromoAsync.await()
        // promoEnabled is worked out only on the first load that reaches this point and is never
        // recomputed afterwards.
        if (promoEnabled == null) {
            promoEnabled = !hasProductSearchFilter() && hasPromo
        }
        run {
            updateQuickFilters(hasPromo)
        }
        val summaries: List<ProductSummary> = searchResult.products.entries
        val ffOwned = ffOwnedAsync.await().getOrThrow()
        // Products that cannot be built are left out.
        val newModels =
            summaries.mapNotNull { summary ->
                try {
                    ProductListingProductModel(summary, ffOwned)
                } catch (e: Exception) {
                    null
                }
            }
        val currentModels = models.addedAll(newModels)
        if (currentModels.isEmpty()) {
            // Taking this path shows an empty listing instead of publishing an empty product list.
            throw EmptyProductsException
        }
        products = currentModels
        withContext(Dispatchers.Main) {
            // Passes true for a fresh load and false for a load-more.
            publishListing(!isLoadMore)
        }
        promoVisible.value = true
        filterEnabled.value = hasDiscountFacet()
        onSuccess?.invoke(selectedFilter, searchResult)
    } catch (e: CancellationException) {
        // A cancelled load ends quietly.
    } catch (e: EmptyProductsException) {
        // An empty result is reported as a success with no items, so no retry message is shown.
        resultState.value = Result.Success(ProductListingUIModel(emptyList()))
    } catch (e: Exception) {
        resultState.value =
            Result.Failure(localizedString(R.string.appkit_error_retry))
        Logger.error("fetch products failure in PLP for ${e.localizedMessage ?: ""}")
    } finally {
        // Runs after success, empty, failed and cancelled loads alike.
        updateFilterButtonVisible()
    }
}
