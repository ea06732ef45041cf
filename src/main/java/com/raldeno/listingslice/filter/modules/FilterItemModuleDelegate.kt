/*
 * Lists what a filter module needs from its host: the category tree, current search and facet
 * values, per-value filter state, list refresh, search focus and edits to the search filter.
 */
package com.raldeno.listingslice.filter.modules

import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult.Facet
import com.raldeno.listingslice.filter.models.FilterGridItemModel
import com.raldeno.listingslice.filter.models.FilterNodeTree
import com.raldeno.pandakit.category.CategoryTree

internal interface FilterItemModuleDelegate {
    val categoryTree: CategoryTree<Facet.Value>

    fun getNodeTrees(): List<FilterNodeTree>

    fun getSearchValues(facetType: Facet.Type, isContext: Boolean = false): Set<String>

    fun getFacetValues(facetType: Facet.Type): Set<String>

    /**
     * The discount helper passes a one-element set holding a "lower-upper" string and null for
     * deep.
     */
    fun getFilterState(
        searchValues: Set<String>, facetValue: String, valueUpperBound: Int?, deep: Int?, facetType: Facet.Type
    ): FilterGridItemModel.State

    fun setTitle(textId: Int)

    fun refreshList()

    fun requestSearchFocus(shouldOpenKeyboard: Boolean)

    fun updateSearchFilter(block: (SearchFilter) -> SearchFilter)

    fun getFacet(facetType: Facet.Type): Facet?

    fun getSelectedValues(): List<String?>
}
