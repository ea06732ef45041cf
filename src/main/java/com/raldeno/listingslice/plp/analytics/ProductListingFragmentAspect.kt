package com.raldeno.listingslice.plp.analytics

import com.raldeno.appservice.common.getAccountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.PriceType
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.listingslice.filter.extensions.getGenders
import com.raldeno.listingslice.plp.models.ProductListingSortModel
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.utils.getCategoriesExcludeTop

/**
 * The first non-empty group wins, in this order: sets, then categories, then boutiques, then
 * brands. Ids are joined with commas, so [3, 7] gives "3,7". If every group is empty, the id is
 * null and the type is "others".
 */
private fun SearchFilter.Builder.getAppsFlyer(): ProductListingTrackingData.AppsFlyerListing {
    return when {
        sets.isNullOrEmpty().not() -> ProductListingTrackingData.AppsFlyerListing(
            sets?.joinToString(","), "set")

        getCategoriesExcludeTop(this).isNullOrEmpty().not() ->
            ProductListingTrackingData.AppsFlyerListing(
                getCategoriesExcludeTop(this)?.joinToString(","),
                "category"
            )

        boutiques.isNullOrEmpty().not() ->
            ProductListingTrackingData.AppsFlyerListing(
                boutiques?.joinToString(","),
                "boutique"
            )

        brands.isNullOrEmpty().not() ->
            ProductListingTrackingData.AppsFlyerListing(
                brands?.joinToString(","),
                "designer"
            )

        else -> ProductListingTrackingData.AppsFlyerListing(null, "others")
    }
}

fun getSearchResultsType(
    categoryId: Int?,
    designerId: Int?
): ProductListingTrackingData.SearchResultsType {
    // Having both ids gives the same type as having neither.
    return when {
        categoryId != null && designerId != null -> ProductListingTrackingData.SearchResultsType.SEARCH_RESULTS
        categoryId != null -> ProductListingTrackingData.SearchResultsType.CATEGORY
        designerId != null -> ProductListingTrackingData.SearchResultsType.DESIGNER
        else -> ProductListingTrackingData.SearchResultsType.SEARCH_RESULTS
    }
}

fun getSearchResultsType(
    categoryIds: List<String>,
    designerIds: List<String>
): ProductListingTrackingData.SearchResultsType {
    // Empty lists are treated like null ids in the overload above.
    return when {
        categoryIds.isNotEmpty() && designerIds.isNotEmpty() -> ProductListingTrackingData.SearchResultsType.SEARCH_RESULTS
        categoryIds.isNotEmpty() -> ProductListingTrackingData.SearchResultsType.CATEGORY
        designerIds.isNotEmpty() -> ProductListingTrackingData.SearchResultsType.DESIGNER
        else -> ProductListingTrackingData.SearchResultsType.SEARCH_RESULTS
    }
}


private fun Set<PriceType>.getToPriceTypeText(): String? {
    // An empty set gives null. A single PriceType other than FULL_PRICE is reported as "Sale".
    return when {
        size > 1 -> {
            "Mix Mode"
        }
        size == 1 -> {
            val priceType = this.find { it == PriceType.FULL_PRICE }
            if (priceType == null) "Sale" else "Full Price"
        }
        else -> null
    }
}


private fun SearchFilter.getViewGender(): String {
    val genderSet = getGenders(this)
    // Having every GenderType selected counts as no gender preference.
    if (GenderType.values().toSet() == genderSet) {
        return "Undefined"
    } else {
        // The first department's gender takes priority. UNISEX combined with WOMAN or MAN counts
        // as that gender. Any other mix falls back to the account's gender.
        val genderType = this.toBuilder().departments?.firstOrNull()?.genderType
            ?: when {
                genderSet == setOf(GenderType.WOMAN) || genderSet == setOf(
                    GenderType.WOMAN,
                    GenderType.UNISEX
                ) ->
                    GenderType.WOMAN
                genderSet == setOf(GenderType.MAN) || genderSet == setOf(
                    GenderType.MAN,
                    GenderType.UNISEX
                ) ->
                    GenderType.MAN
                genderSet == setOf(GenderType.UNISEX) -> GenderType.UNISEX
                genderSet == setOf(GenderType.KID) -> GenderType.KID
                else -> getAccountRepo().getGenderType()
            }
        return genderType.displayName
    }
}

fun ProductListingSortModel.sortType(
    currentSearchFilter: SearchFilter? = null,
): String {
    return when (this) {
        is ProductListingSortModel.Default -> {
            // A null filter or an empty id set reports "Ranking".
            val idSet = currentSearchFilter?.toBuilder()?.ids
            if (idSet.isNullOrEmpty()) "Ranking" else "Our Picks"
        }
        is ProductListingSortModel.Discount -> "Discount: high to low"
        is ProductListingSortModel.NewIn -> "Newest First"
        is ProductListingSortModel.Price -> if (this.order == ProductListingSortModel.Price.Order.ASC) "Price: low to high" else "Price: high to low"
    }
}

private fun ProductListDataSource.SourceType.isLookListing(): Boolean =
    this == ProductListDataSource.SourceType.LOOKALIKE_RECOMMENDATION || this == ProductListDataSource.SourceType.LOOKALIKE_IN_BAG

private fun ProductListDataSource.SourceType.isRecommendation() =
    this == ProductListDataSource.SourceType.TODAY_FASHION
