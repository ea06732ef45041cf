/*
 * Describes a separator row for the filter list.
 */
package com.raldeno.listingslice.filter.models

import com.raldeno.listingslice.filter.adapters.FilterItemViewType

data class FilterItemSeparatorModel(val id: String) : FilterItemUIModel() {

    override val viewType: FilterItemViewType
        get() = FilterItemViewType.SEPARATOR

    /**
     * Data-class equality compares only id here, so two separators with equal ids match in both
     * checks.
     */
    override fun isSameItem(item: FilterItemUIModel) =
        this == item

    override fun isSameContent(item: FilterItemUIModel) =
        this == item
}
