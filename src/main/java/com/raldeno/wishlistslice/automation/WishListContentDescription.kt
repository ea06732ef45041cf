/*
 * Declares the content descriptions that tag the wish-list screen's views for UI automation. Each
 * constant exposes its lowercased name through ContentDescriptionAble, so tests find a view by a
 * string derived from the constant.
 */
package com.raldeno.wishlistslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble
import java.util.Locale

enum class WishListContentDescription : ContentDescriptionAble {
    TV_WISHLIST_PRODUCT_STATUS,
    BTN_WISHLIST_PRODUCT_DELETE,
    IV_WISHLIST_PRODUCT_IMAGE,
    TV_WISHLIST_PRODUCT_TAG,
    TV_WISHLIST_PRODUCT_BRAND,
    TV_WISHLIST_PRODUCT_PRICE,
    TV_WISHLIST_PRODUCT_SIZE,
    BTN_WISHLIST_PRODUCT_ADD_TO_BAG,
    TV_WISHLIST_PRODUCT_OUT_OF_STOCK,

    BTN_WISHLIST_FILTER_BAR_IN_STOCK,
    BTN_WISHLIST_FILTER_BAR_SALE,
    BTN_WISHLIST_FILTER_BAR_REFINE,

    BTN_WISHLIST_CLOSE_REFINE_FILTER,
    BTN_WISHLIST_REFINE_FILTER_RESET,
    BTN_WISHLIST_REFINE_FILTER_RESULT,
    TV_WISHLIST_REFINE_FILTER_FOLD_TITLE,
    TV_WISHLIST_REFINE_FILTER_FOLD_NAME,
    TV_WISHLIST_REFINE_FILTER_CELL_TITLE,

    TV_WISHLIST_PAGE_TITLE,
    TV_WISHLIST_BAG_PRODUCTS_COUNT,
    TV_WISHLIST_HEADER_TITLE,
    TV_WISHLIST_HEADER_SUBTITLE;

    /**
     * Locale.ROOT keeps the mapping independent of the device language, so a locale's own casing
     * rules cannot change the letters; for example, BTN_WISHLIST_FILTER_BAR_SALE always becomes
     * "btn_wishlist_filter_bar_sale".
     */
    val description: String = name.lowercase(Locale.ROOT)

    override val value: String
        get() = description
}
