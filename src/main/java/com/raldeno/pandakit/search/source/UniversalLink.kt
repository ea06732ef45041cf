/*
 * Turns a universal link's request path into a search filter: it fetches the path's listing map
 * and copies its designer, category, boutique and set ids, and takes the gender from the path or
 * the account.
 */
package com.raldeno.pandakit.search.source

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.content.ListingMap
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.EmptyProductsException
import com.raldeno.pandakit.search.SearchRepository

suspend fun SearchRepository.fetchSearchFilterForUniversalLink(
    dataSource: ProductListDataSource
): SearchFilter {
    // A missing path and a missing listing map both end in EmptyProductsException, never a null
    // filter.
    val path = dataSource.requestPath ?: throw EmptyProductsException
    val listingMap = contentService.fetchListingMap(path)
    return listingMap?.toSearchFilter(path.getIncludedGender())
        ?: throw EmptyProductsException
}

// First path segment naming a gender, otherwise the account's gender
private fun String.getIncludedGender() = split("/")
    .firstOrNull { it.isGender() }
    ?.let { GenderType.parse(it) }
    ?: accountRepo.gender

// "0" stands for no id
private fun String.getToIdsSet() = if (this == "0") null else setOf(this)

/**
 * Both sides are lowercased before comparing, so letter case in the path does not matter.
 */
private fun String.isGender(): Boolean {
    return GenderType.values()
        .flatMap { listOf(it.displayName.lowercase(), it.jsonName.lowercase()) }
        .contains(this.lowercase())
}

private fun ListingMap.toSearchFilter(genderType: GenderType): SearchFilter {
    // The criteria sit in a nested filter inside an otherwise empty outer builder.
    return SearchFilter.Builder().apply {
        filter = SearchFilter.Builder().apply {
            genders = genderType.genderFilter
            priceTypes = accountRepo.defaultPriceTypes
            // A designerId of "12" gives brands {"12"}, while "0" or null leaves brands unset.
            brands = designerId?.getToIdsSet()
            categories = categoryId?.getToIdsSet()
            boutiques = boutiqueId?.getToIdsSet()
            sets = setId?.getToIdsSet()
        }.build()
    }.build()
}
