/*
 * Describes a search-bar row that shows a hint and passes taps to a click listener, tagged with
 * the facet it belongs to.
 */
package com.raldeno.listingslice.filter.models

import android.view.View

import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.adapters.FilterItemViewType

data class FilterItemSearchBarModel(
    val facetType: SearchResult.Facet.Type,
    val hintText: String,
    val clickListener: View.OnClickListener
) : FilterItemUIModel() {

    override val viewType: FilterItemViewType
        get() = FilterItemViewType.SEARCH_BAR

    /**
     * Only the hint text decides identity, and the click listener is in neither check, so a
     * changed listener alone goes unnoticed by diffing.
     */
    override fun isSameItem(item: FilterItemUIModel) =
        item is FilterItemSearchBarModel && hintText == item.hintText

    override fun isSameContent(item: FilterItemUIModel) =
        item is FilterItemSearchBarModel && facetType == item.facetType
}
