package com.raldeno.listingslice.search.repos

import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.search.FacetQuery
import com.raldeno.appservice.search.FieldQuery
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.SearchRepository
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.utils.Feature

private const val PERCOLATION_SCENARIO = "queryrewrite_v1"

private const val MINIMUM_PERCOLATION_ACCURACY = 100.0

private const val SCENARIO_CONTEXTUAL: String = "contextual_suggestions:v4"

/**
 * Null unless the new category tree feature is enabled.
 */
private fun GenderType.getCategories(): String? =
    takeIf { Feature.NEW_CATEGORY_TREE.isEnabled() }?.department?.categoryId

/**
 * Joins the default price types' ordinals with commas. For example, ordinals 0 and 2 give "0,2".
 */
private fun getDefaultPriceType(): String =
    accountRepo.defaultPriceTypes.joinToString(",") { it.ordinal.toString() }

private fun getSuggestionScenario(): String? =
    if (LocaleUtil.isSimplifiedChinese() && Feature.CONTEXTUAL_SUGGESTION.isEnabled()) SCENARIO_CONTEXTUAL else null

private val supportedFacetTypes = setOf(
    SearchResult.Facet.Type.BRANDS,
    SearchResult.Facet.Type.CATEGORIES,
    SearchResult.Facet.Type.SIZES,
    SearchResult.Facet.Type.ATTRIBUTES,
)

/**
 * A percolation qualifies only when it has a supported facet with values, has no unmatched terms,
 * and has at most one category facet with values.
 */
fun SearchResult.Percolation.isEligible(): Boolean {
    val percolatedFacets = this.percolatedFacets.orEmpty()
    if (percolatedFacets.isEmpty()) {
        return false
    }
    val hasSomeSupportedFacets = percolatedFacets.any {
        it.type in supportedFacetTypes && it.values.orEmpty().isNotEmpty()
    }
    if (!hasSomeSupportedFacets) {
        return false
    }
    if (unmatchedTerms.orEmpty().isNotEmpty()) {
        return false
    }
    val categoryCount = percolatedFacets.count {
        it.type == SearchResult.Facet.Type.CATEGORIES && it.values.orEmpty().isNotEmpty()
    }
    if (categoryCount > 1) {
        return false
    }
    return true
}

/**
 * Only the total count is read, so no facets or fields are requested.
 */
private suspend fun SearchRepository.numberOfResult(builder: (SearchFilter.Builder) -> Unit): Int {
    val filter = SearchFilter.Builder().also(builder).build()
    return this.fetchProductsPage(
        ProductListDataSource.createSearchFilter(filter),
        facetQuery = FacetQuery.none,
        fieldQuery = FieldQuery.none,
    ).products.totalItems
}

/**
 * Returns null rather than an empty set when no facet of this type has values.
 */
private fun SearchResult.Percolation.values(type: SearchResult.Facet.Type): Set<String>? {
    return percolatedFacets.orEmpty()
        .filter { it.type == type }
        .flatMap { it.values.orEmpty() }
        .takeIf { it.isNotEmpty() }?.map { it.value }?.toSet()
}
