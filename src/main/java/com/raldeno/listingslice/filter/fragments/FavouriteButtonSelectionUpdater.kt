package com.raldeno.listingslice.filter.fragments

import android.view.View

/**
 * Updates the selection status of the favourite button
 */
internal class FavouriteButtonSelectionUpdater(private val view: View) {

    fun updateSelected(value: Boolean) {
        // Only the selected flag changes; visibility and enabled state stay untouched.
        view.isSelected = value
    }

}
