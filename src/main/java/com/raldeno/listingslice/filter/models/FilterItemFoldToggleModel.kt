/*
 * Model for the toggle row that folds or unfolds one facet's options in the filter list, and is
 * foldable exactly when it is selected.
 */
package com.raldeno.listingslice.filter.models

import android.view.View
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.adapters.FilterItemViewType

data class FilterItemFoldToggleModel(
    val facetType: SearchResult.Facet.Type,
    val titleId: Int,
    val isSelected: Boolean,
    override val clickListener: View.OnClickListener
) : FilterItemUIModel(), FoldableUiModel {

    override val isFoldable: Boolean get() = isSelected

    override val viewType: FilterItemViewType
        get() = FilterItemViewType.FOLD_TOOGLE

    /**
     * Two toggles count as the same row only when both titleId and isSelected match, so flipping
     * the selection makes a different item rather than changed content.
     */
    override fun isSameItem(item: FilterItemUIModel): Boolean {
        return item is FilterItemFoldToggleModel &&
                titleId == item.titleId &&
                isSelected == item.isSelected
    }

    /**
     * Content equality checks only facetType and ignores clickListener.
     */
    override fun isSameContent(item: FilterItemUIModel): Boolean {
        return item is FilterItemFoldToggleModel &&
                facetType == item.facetType
    }
}
