/*
 * Reports the outcome of adding or removing a favorite brand at an index; message always holds the
 * localized error text for the attempted action, even on success.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loyaltyslice.R

data class BrandItemChanged(
    val isSuccessful: Boolean,
    val isAddToFav: Boolean,
    val index: Int
) {

    val message = if (isAddToFav)
        R.string.pandakit_error_add_favorite_designer.localizedString()
    else
        R.string.pandakit_error_remove_favorite_designer.localizedString()
}
