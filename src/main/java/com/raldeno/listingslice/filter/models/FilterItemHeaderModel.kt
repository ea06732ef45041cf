/*
 * Models a plain, non-foldable section header for a facet: isSameItem matches another header by
 * title, and isSameContent matches it by facet type.
 */
package com.raldeno.listingslice.filter.models

import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.adapters.FilterItemViewType

internal data class FilterItemHeaderModel(
    val facetType: SearchResult.Facet.Type,
    val title: String
) : FilterItemUIModel() {

    override val viewType: FilterItemViewType get() = FilterItemViewType.HEADER

    override fun isSameItem(item: FilterItemUIModel): Boolean {
        return item is FilterItemHeaderModel && title == item.title
    }

    override fun isSameContent(item: FilterItemUIModel): Boolean {
        return item is FilterItemHeaderModel && facetType == item.facetType
    }

}
