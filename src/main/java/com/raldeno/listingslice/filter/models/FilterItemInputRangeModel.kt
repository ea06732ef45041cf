/*
 * Holds the data for an input row with a hint, current text and text watcher for each of a start
 * and an end field, plus a search callback, and reports its view type to the filter list adapter.
 * Diffing treats two rows as the same item when both hints and both texts match, and as unchanged
 * when their facet types match. The listeners take no part in either check.
 */
package com.raldeno.listingslice.filter.models

import android.text.TextWatcher

import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.adapters.FilterItemViewType
import com.raldeno.listingslice.filter.viewholders.FilterItemInputRangeViewHolder

internal data class FilterItemInputRangeModel(
    val facetType: SearchResult.Facet.Type,
    val startHintTextId: Int,
    val startText: String?,
    val startTextChangedListener: TextWatcher,
    var endHintTextId: Int,
    val endText: String?,
    val endTextChangedListener: TextWatcher,
    val searchClickListener: FilterItemInputRangeViewHolder.SearchClickListener
) : FilterItemUIModel() {

    override val viewType: FilterItemViewType = FilterItemViewType.INPUT_RANGE

    override fun isSameItem(item: FilterItemUIModel) =
        item is FilterItemInputRangeModel &&
                startHintTextId == item.startHintTextId &&
                startText == item.startText &&
                endHintTextId == item.endHintTextId &&
                endText == item.endText

    override fun isSameContent(item: FilterItemUIModel) =
        item is FilterItemInputRangeModel && facetType == item.facetType
}
