/*
 * Turns a view action into an adapter refresh.
 */
package com.raldeno.listingslice.filter.fragments

import com.raldeno.listingslice.filter.adapters.FilterAllBrandAdapter
import com.raldeno.listingslice.filter.models.FilterBrandsViewAction

/**
 * Handles the view action
 */
internal class ViewActionHandler(private val adapter: FilterAllBrandAdapter) {

    /**
     * AllDataChange redraws every row; DataChange refreshes only the row at its position; other
     * action kinds are ignored.
     */
    fun handleViewAction(viewAction: FilterBrandsViewAction) {
        if (viewAction is FilterBrandsViewAction.AllDataChange) {
            adapter.notifyDataSetChanged()
        } else if (viewAction is FilterBrandsViewAction.DataChange) {
            adapter.notifyItemChanged(viewAction.position)
        }
    }

}
