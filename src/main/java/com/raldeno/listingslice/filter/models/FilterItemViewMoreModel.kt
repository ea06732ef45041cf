/*
 * Describes a view-more row that carries a facet type, a title and a click listener.
 */
package com.raldeno.listingslice.filter.models

import android.view.View

import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.adapters.FilterItemViewType

data class FilterItemViewMoreModel(
    val facetType: SearchResult.Facet.Type,
    val title: String,
    val clickListener: View.OnClickListener
) : FilterItemUIModel() {

    override val viewType: FilterItemViewType
        get() = FilterItemViewType.VIEW_MORE

    /**
     * Identity follows the title, and unchanged content follows the facet type. The listener is in
     * neither check.
     */
    override fun isSameItem(item: FilterItemUIModel) =
        item is FilterItemViewMoreModel && title == item.title

    override fun isSameContent(item: FilterItemUIModel) =
        item is FilterItemViewMoreModel && facetType == item.facetType
}
