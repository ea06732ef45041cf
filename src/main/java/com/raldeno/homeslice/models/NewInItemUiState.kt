/*
 * Holds the display data for one new-in brand entry, all optional. Two text fields are derived
 * from quantity when the object is built.
 */
package com.raldeno.homeslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.homeslice.R
import com.raldeno.pandakit.utils.countStr

/**
 * UI state of a new-in brand item.
 */
data class NewInItemUiState(
    val brandId: String? = null,
    val brandName: String? = null,
    val image: String? = null,
    val quantity: Int? = null,
    val source: String? = null,
) {
    /**
     * Computed once at construction and, being declared in the body, left out of equals and copy.
     * For example, 42 gives the per-count string with 42, 100 or more gives the "more than"
     * string, and a null quantity gives null.
     */
    val quantityText = quantity?.let {
        if (it < QUANTITY_THRESHOLD)
            R.string.home_newin_landing_newin_brands_productnumber.localizedString(it)
        else
            R.string.home_newin_landing_newin_brands_productnumber_morethan100.localizedString()
    }

    /**
     * Null when quantity is null.
     */
    val countText = quantity?.countStr()

    companion object {
        private const val QUANTITY_THRESHOLD = 100
    }
}
