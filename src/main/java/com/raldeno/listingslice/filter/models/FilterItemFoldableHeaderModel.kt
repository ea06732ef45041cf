/*
 * Models a foldable header row in the filter list, made from a facet type, a title and a private
 * selection flag that is exposed as its folded state. Changes go through withSelected or
 * toggleSelected, which return the same instance when nothing changes and a copy otherwise, so an
 * unchanged header keeps its identity.
 */
package com.raldeno.listingslice.filter.models

import android.view.View
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.adapters.FilterItemViewType

internal data class FilterItemFoldableHeaderModel(
    val facetType: SearchResult.Facet.Type,
    val dynamic: Int?,
    val title: String,
    private val isSelected: Boolean,
    override val clickListener: View.OnClickListener
) : FilterItemUIModel(), FoldableUiModel {

    override val isFoldable: Boolean get() = isSelected

    override val viewType: FilterItemViewType
        get() = FilterItemViewType.FOLDABLE_HEADER

    /**
     * Matches only when both title and folded state are equal, so toggling a header makes it a
     * different item here.
     */
    override fun isSameItem(item: FilterItemUIModel): Boolean {
        return item is FilterItemFoldableHeaderModel && title == item.title && isFoldable == item.isFoldable
    }

    override fun isSameContent(item: FilterItemUIModel): Boolean {
        return item is FilterItemFoldableHeaderModel && facetType == item.facetType
    }

    fun withSelected(isSelected: Boolean): FilterItemFoldableHeaderModel {
        return if (this.isFoldable == isSelected) {
            this
        } else {
            copy(isSelected = isSelected, dynamic = dynamic)
        }
    }

    /**
     * Flips the current state: on an unfolded header it returns a folded copy.
     */
    fun toggleSelected() = withSelected(!isFoldable)

}
