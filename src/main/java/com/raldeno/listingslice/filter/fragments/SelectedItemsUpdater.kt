/*
 * Pushes the current list of selected brands into its adapter.
 */
package com.raldeno.listingslice.filter.fragments

import com.raldeno.listingslice.filter.adapters.FilterSelectedBrandAdapter
import com.raldeno.listingslice.filter.models.FilterBrandSelectedItem

/**
 * Updates the list of selected brands.
 */
internal class SelectedItemsUpdater(
    private val adapter: FilterSelectedBrandAdapter
) {

    /**
     * Callers pass the whole selected list on each call, not only the changes.
     */
    fun updateSelectedItems(items: List<FilterBrandSelectedItem>) {
        adapter.submitList(items)
    }

}
