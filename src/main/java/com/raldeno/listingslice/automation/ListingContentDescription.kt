/*
 * Lists content-description keys that implement ContentDescriptionAble, with one string per
 * constant derived from its enum name.
 */
package com.raldeno.listingslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble

enum class ListingContentDescription : ContentDescriptionAble {
    TV_NAV_TITLE,
    TV_NAV_SUBTITLE,
    BTN_LISTING_ADD_TO_FAV,
    TV_LISTING_BRAND_TITLE,
    TV_LISTING_SHORTCUTS,
    IV_LISTING_HOME,
    IV_LISTING_CATEGORY,
    IV_LISTING_BAG,
    IV_LISTING_ME,
    IV_LISTING_NOTIFICATION,
    IV_LISTING_WISHLIST,
    IV_LISTING_SHARE,
    IV_LISTING_LIVE_CHAT,
    TV_LISTING_BRAND_SUBTITLE;

    /**
     * Computed once per constant when the enum is initialised, so the value getter only returns
     * the cached string; TV_NAV_TITLE gives tv_nav_title, and renaming a constant changes its
     * description.
     */
    private val description: String = name.lowercase()

    override val value: String
        get() = description
}
