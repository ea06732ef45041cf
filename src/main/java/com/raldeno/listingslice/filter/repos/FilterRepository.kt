/*
 * Supplies the filter screen's data: product counts and facets from a search, brand lists from
 * preferences, and filter modules built from facets. fetchFilterResult asks for a one-item page
 * and keeps only the total and the facets in FilterResult. fetchModules turns each facet into a
 * module through the matching factory, skips facets that a factory rejects, and then orders the
 * modules by position. The brand helpers fall back to empty lists when a gender has no entry.
 */
package com.raldeno.listingslice.filter.repos

import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.search.FieldQuery
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.models.FilterBrandsSection
import com.raldeno.listingslice.filter.modules.FilterAttributeFactory
import com.raldeno.listingslice.filter.modules.FilterBrandFactory
import com.raldeno.listingslice.filter.modules.FilterCategoryFactory
import com.raldeno.listingslice.filter.modules.FilterCategoryModule
import com.raldeno.listingslice.filter.modules.FilterColorFactory
import com.raldeno.listingslice.filter.modules.FilterDiscountFactory
import com.raldeno.listingslice.filter.modules.FilterItemModule
import com.raldeno.listingslice.filter.modules.FilterItemModuleDelegate
import com.raldeno.listingslice.filter.modules.FilterPriceModule
import com.raldeno.listingslice.filter.modules.FilterSizeFactory
import com.raldeno.pandakit.repos.PreferenceRepository
import com.raldeno.pandakit.search.SearchRepository
import com.raldeno.pandakit.search.source.ProductListDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FilterRepository(
    private val searchRepo: SearchRepository,
    private val preferenceRepo: PreferenceRepository,
) {

    data class FilterResult(val totalCount: Int, val facets: List<SearchResult.Facet>) {
        /**
         * Null facets become an empty list so that callers can iterate without a null check.
         */
        constructor(searchResult: SearchResult) : this(
            searchResult.products.totalItems,
            searchResult.facets ?: emptyList()
        )
    }

    fun getBrandsByGender(genderType: GenderType) = preferenceRepo.preferencesByGender[genderType] ?: emptyList()

    suspend fun fetchCurrentMenusBrands(
        initialBrandValues: List<SearchResult.Facet.Value>,
        currentBrandValues: List<SearchResult.Facet.Value>?
    ) = withContext(Dispatchers.IO) {
        val builder = FilterBrandsSection.Builder()
        initialBrandValues.forEach {
            // A brand counts as selected when any current value has the same value string, and a
            // null current list leaves every brand unselected. For example, initial [a, b, c] with
            // current [b] adds a and c unselected and b selected. Duplicate entries in the initial
            // list are each added.
            builder.addBrand(it, currentBrandValues?.any { value -> value.value == it.value } ?: false)
        }
        builder.build()
    }

    suspend fun fetchFavoriteBrands(genderType: GenderType) = preferenceRepo.fetchFavouriteDesigners()[genderType] ?: emptyList()

    /**
     * pageSize = 1 because only totalItems and the facets are kept; the product list itself is
     * dropped.
     */
    suspend fun fetchFilterResult(searchFilter: SearchFilter) =
        searchRepo.fetchProductsPage(
            ProductListDataSource.createSearchFilter(searchFilter),
            pageSize = 1,
            fields = FieldQuery.NONE
        ).let {
            FilterResult(it)
        }

    internal fun fetchModules(
        searchFilterInitial: SearchFilter,
        facetsInitial: List<SearchResult.Facet>,
        delegate: FilterItemModuleDelegate
    ): List<FilterItemModule> {

        val modules = mutableListOf<FilterItemModule>()
        // This is computed once from the initial filter, so it applies to every attribute facet in
        // the same way.
        val isDepthAllowed =
            FilterAttributeFactory.isDepthAllowed(searchFilterInitial, delegate.categoryTree)

        facetsInitial.forEach {
            when (it.type) {
                SearchResult.Facet.Type.ATTRIBUTES -> {
                    // return@forEach skips only this facet, not the rest of the loop.
                    if (!isDepthAllowed) return@forEach
                    FilterAttributeFactory.createAttributeModule(delegate, it)?.let { module ->
                        modules.add(module)
                    }
                }

                SearchResult.Facet.Type.CATEGORIES -> {
                    // A second categories facet adds nothing, so there is at most one category
                    // module, while repeated facets of the other handled types each add a module.
                    if (modules.any { it is FilterCategoryModule }) return@forEach
                    val categoryModule =
                        FilterCategoryFactory.createCategoryModule(delegate) ?: return@forEach
                    modules.add(categoryModule)
                }

                SearchResult.Facet.Type.COLORS ->
                    FilterColorFactory.createColorModule(delegate)?.let { modules.add(it) }

                SearchResult.Facet.Type.BRANDS ->
                    FilterBrandFactory.createBrandModule(delegate)?.let { modules.add(it) }

                // Price is the only type added without a factory, so it is never dropped because
                // of a null result.
                SearchResult.Facet.Type.PRICE -> modules.add(FilterPriceModule(delegate))
                SearchResult.Facet.Type.SIZES ->
                    FilterSizeFactory.createSizeModule(delegate)?.let { modules.add(it) }

                SearchResult.Facet.Type.DISCOUNT ->
                    FilterDiscountFactory.createModule(delegate)?.let { modules.add(it) }

                else -> return@forEach
            }
        }

        // Facet order from the input is discarded. Display order comes only from position.
        return modules.sortedBy { it.position }.toList()
    }
}
