/*
 * Models a foldable sub-header row tied to an id and a facet type, which shows a
 * FilterSubHeaderTextView.Content and exposes a private selection flag as its folded state.
 * withContent and withSelected each return the same instance when the value is unchanged, and
 * otherwise a copy with only that field replaced.
 */
package com.raldeno.listingslice.filter.models

import android.view.View
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.adapters.FilterItemViewType
import com.raldeno.listingslice.filter.views.FilterSubHeaderTextView

internal data class FilterItemFoldableSubHeaderModel(
    val id: String,
    val facetType: SearchResult.Facet.Type,
    val content: FilterSubHeaderTextView.Content,
    private val isSelected: Boolean,
    override val clickListener: View.OnClickListener
) : FilterItemUIModel(), FoldableUiModel {

    override val isFoldable: Boolean get() = isSelected

    override val viewType: FilterItemViewType
        get() = FilterItemViewType.FOLDABLE_SUB_HEADER

    /**
     * Matches only when content and folded state are both equal, while isSameContent checks id and
     * facet type instead.
     */
    override fun isSameItem(item: FilterItemUIModel): Boolean {
        return item is FilterItemFoldableSubHeaderModel && content == item.content && isFoldable == item.isFoldable
    }

    override fun isSameContent(item: FilterItemUIModel): Boolean {
        return item is FilterItemFoldableSubHeaderModel && id == item.id && facetType == item.facetType
    }

    fun withContent(content: FilterSubHeaderTextView.Content): FilterItemFoldableSubHeaderModel {
        return if (this.content == content) {
            this
        } else {
            // isSelected is passed from isFoldable, which returns that same flag, so the copy
            // keeps the current fold state.
            copy(content = content, isSelected = isFoldable)
        }
    }

    fun withSelected(isSelected: Boolean): FilterItemFoldableSubHeaderModel {
        return if (this.isFoldable == isSelected) {
            this
        } else {
            copy(content = content, isSelected = isSelected)
        }
    }

}
