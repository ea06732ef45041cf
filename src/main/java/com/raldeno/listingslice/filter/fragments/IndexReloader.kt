package com.raldeno.listingslice.filter.fragments

import com.raldeno.pandakit.ui.view.BrandsRecyclerView

/**
 * Reloads the scrollable index on the brand list
 */
internal class IndexReloader(private val view: BrandsRecyclerView) {

    /**
     * The Unit argument is ignored; only the signal matters.
     */
    fun reloadIndex(it: Unit) {
        view.updateItems()
    }

}
