/*
 * Models a grid row of FilterGridItemModel entries for one facet, laid out with spanCount columns,
 * with a callback that takes a RecyclerView, an Int and a View.
 */
package com.raldeno.listingslice.filter.models

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.adapters.FilterItemViewType

internal data class FilterItemGridsModel(
    val id: String?,
    val facetType: SearchResult.Facet.Type,
    val items: List<FilterGridItemModel>,
    val spanCount: Int,
    val itemClickListener: (RecyclerView, Int, View) -> Unit
) : FilterItemUIModel() {

    override val viewType: FilterItemViewType
        get() = FilterItemViewType.GRIDS

    /**
     * Compares the whole list by equality, so a change to any single grid entry makes the rows
     * differ.
     */
    override fun isSameItem(item: FilterItemUIModel): Boolean {
        return item is FilterItemGridsModel && items == item.items
    }

    override fun isSameContent(item: FilterItemUIModel): Boolean {
        return item is FilterItemGridsModel && id == item.id && facetType == item.facetType
    }

    /**
     * Returns this when the lists are equal; the copy keeps id, facet type, span count and
     * listener.
     */
    fun withItems(items: List<FilterGridItemModel>): FilterItemGridsModel {
        return if (this.items == items) {
            this
        } else {
            copy(items = items)
        }
    }

}
