/*
 * Builds product queries from the user's recently viewed items and opens the recently viewed
 * listing. The ID fetch asks the market service for one page of up to RECOMMENDATION_LIMIT_COUNT
 * entries and reduces them to a set of product IDs. The filter builder turns those IDs into a
 * SearchFilter with a nested filter already in place, so fetchSearchFilter's later step leaves it
 * unchanged. The top-level property navigates as a side effect each time it is read.
 */
package com.raldeno.pandakit.search.source

import android.net.Uri
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.repos.PreferenceRepository
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.EmptyProductsException
import com.raldeno.pandakit.search.SearchRepository
import com.raldeno.pandakit.utils.useTitle

private suspend fun SearchRepository.fetchIdsForRecentlyViewedProducts(): Set<String> {

    // Fetch user's viewed products.
    val paginatedRecentlyViewedProducts = marketService.fetchRecentlyViewedProducts(
        page = 1,
        pageSize = RECOMMENDATION_LIMIT_COUNT
    )
    // Converting to a set removes duplicate product IDs, so the result can hold fewer than the
    // page size.
    return paginatedRecentlyViewedProducts.entries
        .map { it.productId }
        .toSet()
}

suspend fun SearchRepository.fetchSearchFilterForRecentlyViewedProducts(): SearchFilter {
    // Fetch user's viewed products.
    val ids = fetchIdsForRecentlyViewedProducts()

    // An empty history stops the search here with EmptyProductsException instead of building a
    // filter that matches no IDs.
    if (ids.isEmpty()) throw EmptyProductsException

    return SearchFilter.Builder().apply {
        filter = SearchFilter.Builder().apply {
            // Every GenderType is included so gender does not narrow the results; only the IDs and
            // default price types limit them.
            genders = GenderType.values().toSet()
            priceTypes = accountRepo.defaultPriceTypes
        }.build()
        this.ids = ids
    }.build()
}

/**
 * Reading this property navigates whenever recently viewed is enabled, so every read opens the
 * page again; it returns true after navigating and false otherwise.
 */
val navigateToRecentlyViewedIfRequired: Boolean
    get() = if (PreferenceRepository.isRecentlyViewedEnabled()) {
        val productListing = R.string.page_listing
        val navigationPathTemplate = localizedString(productListing)
        val productListingParameter = ProductListingParameter(
            ProductListDataSource.recentlyViewed
        )

        val adapter = moshi.adapter(ProductListingParameter::class.java)

        // The listing path template gets the ProductListingParameter JSON in place of "{params}",
        // and the recently viewed title is then applied with useTitle before the deep link is
        // opened.
        val deepLinkUri = Uri.parse(navigationPathTemplate
            .replace("{params}", "${adapter.toJson(productListingParameter)}"))
            ?: Uri.parse(navigationPathTemplate).buildUpon()
                .clearQuery().build()

        val deepLinkUriWithTitle =
            deepLinkUri.useTitle(
                localizedString(
                    R.string.pandakit_me_recently_viewed
                )
            )

        Navigator.current.deepLink(
            uri = deepLinkUriWithTitle
        )
        true
    } else false
