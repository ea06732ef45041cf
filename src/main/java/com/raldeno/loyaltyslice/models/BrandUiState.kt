package com.raldeno.loyaltyslice.models

import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillRed
import com.raldeno.loyaltyslice.R

/**
 * Ui State for brand
 *
 * @property brandId brand id
 * @property brandName brand name
 * @property image brand url
 */
data class BrandUiState(val brandId: String, val brandName: String, val image: String?) {
    /**
     * Get fav icon by combined default and highlighted state
     *
     * @property isAddedToFav true, is added to fav
     */
    fun getFavIconRes(isAddedToFav: Boolean) =
        if (isAddedToFav) {
            // The favourite flag is passed in rather than stored, so this state stays the same
            // when the user toggles it.
            R.drawable.ic_heart_red
        } else {
            R.drawable.ic_heart_default
        }

    /**
     * Get fill color by combined normal and red state
     *
     * @property isAddedToFav true, is added to fav
     */
    fun getFillColor(isAddedToFav: Boolean) =
        if (isAddedToFav) {
            // Colour and icon switch on the same flag, so a favourited brand is red in both.
            fillRed
        } else {
            fill1
        }

    companion object {

        /**
         * Brand Logo Image width
         */
        const val IMAGE_WIDTH = 51

        /**
         * Brand Favorite Icon size
         */
        const val ICON_SIZE = 20
    }
}
