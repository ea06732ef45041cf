/*
 * Sets a wishlist header's icon, title and count subtitle from its quick filter type when it is
 * built. Only FAVORITE_DESIGNER and PREFERENCE_PRODUCT are mapped, and any other type leaves all
 * three fields null.
 */
package com.raldeno.wishlistslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.wishlist.QuickFilterType
import com.raldeno.wishlistslice.R

data class HeaderItem(val filterType: QuickFilterType, val totalItems: Int) {

    /**
     * These fields are declared in the body, so data-class equals, hashCode and toString ignore
     * them, while copy runs init again with the new values.
     */
    var iconRes: Int? = null
    var titleRes: Int? = null
    var subtitle: String? = null

    init {
        when (filterType) {
            QuickFilterType.FAVORITE_DESIGNER -> {
                iconRes = R.drawable.ic_tag
                titleRes = R.string.wishlist_wishlist_brand_collection
                subtitle = localizedString(R.string.wishlist_wishlist_brand_number, totalItems)
            }

            QuickFilterType.PREFERENCE_PRODUCT -> {
                iconRes = R.drawable.ic_like
                titleRes = R.string.wishlist_wishlist_myfavorite
                subtitle = localizedString(R.string.wishlist_wishlist_brand_product, totalItems)
            }

            else -> {

            }
        }
    }
}
