package com.raldeno.listingslice.filter.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows or hides the list of selected brands
 */
internal class SelectionVisibilityUpdater(private val view: RecyclerView) {

    fun updateSelectionVisibility(isGone: Boolean) {
        // True hides the list with GONE so it takes no space.
        view.visibility = if (isGone) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

}
