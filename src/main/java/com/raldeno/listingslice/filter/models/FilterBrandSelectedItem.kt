/*
 * Represents one chosen brand, built directly or from a search facet value, and tells a
 * RecyclerView differ how to compare entries.
 */
package com.raldeno.listingslice.filter.models

import androidx.recyclerview.widget.DiffUtil
import com.raldeno.appservice.search.SearchResult

data class FilterBrandSelectedItem(
    val brandId: String,
    val brandName: String,
) {
    constructor(facetValue: SearchResult.Facet.Value) : this(
        brandId = facetValue.value,
        brandName = facetValue.description ?: ""
    )

    object ItemCallback : DiffUtil.ItemCallback<FilterBrandSelectedItem>() {
        override fun areItemsTheSame(
            oldItem: FilterBrandSelectedItem,
            newItem: FilterBrandSelectedItem
        ): Boolean = oldItem.brandId == newItem.brandId

        override fun areContentsTheSame(
            oldItem: FilterBrandSelectedItem,
            newItem: FilterBrandSelectedItem
        ): Boolean = oldItem.brandName == newItem.brandName
    }
}
