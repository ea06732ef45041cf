/*
 * Describes a header row with a title resource, a button label resource and the button's click
 * listener.
 */
package com.raldeno.listingslice.filter.models

import android.view.View

import com.raldeno.listingslice.filter.adapters.FilterItemViewType

data class FilterItemSizeHeaderModel(
    val titleId: Int,
    val buttonTextId: Int,
    val clickListener: View.OnClickListener
) : FilterItemUIModel() {

    override val viewType: FilterItemViewType
        get() = FilterItemViewType.SIZE_HEADER

    override fun isSameItem(item: FilterItemUIModel) =
        item is FilterItemSizeHeaderModel &&
                titleId == item.titleId &&
                buttonTextId == item.buttonTextId

    /**
     * Any two size headers have equal content, so a row whose ids match is never rebound.
     */
    override fun isSameContent(item: FilterItemUIModel) =
        item is FilterItemSizeHeaderModel
}
