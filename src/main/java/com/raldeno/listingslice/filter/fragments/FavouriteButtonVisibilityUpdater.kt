package com.raldeno.listingslice.filter.fragments

import android.view.View

/**
 * Updates the visibility parameter of the favourite button
 */
internal class FavouriteButtonVisibilityUpdater(private val view: View) {

    fun updateVisibility(isGone: Boolean) {
        // GONE rather than INVISIBLE, so the hidden button frees its layout space.
        view.visibility = if (isGone) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

}
