/*
 * Defines the fixed content-description identifiers that UI automation uses to find billboard
 * views, grouped into page, carousel, expanded carousel and brand sections.
 */
package com.raldeno.campaign.automation

import java.util.Locale

enum class BillboardContentDescription {
    // Fashion Campaign Page
    PAGE_FASHION_BILLBOARD,
    PAGE_FASHION_BILLBOARD_LISTING,
    TV_PAGE_TITLE,
    TV_MEN,
    TV_WOMEN,
    IV_BANNER_THUMBNAIL,
    TV_BANNER_TITLE,
    TV_BANNER_SUBTITLE,

    // BillboardCarouselView
    TV_BILLBOARD_TAB,
    TV_BILLBOARD_PRODUCTS_NUMBER,
    IV_BILLBOARD_PRODUCTS_THUMBNAIL,
    TV_BILLBOARD_PRODUCTS_BRAND,
    TV_BILLBOARD_PRODUCTS_WISH_LIST,
    TV_BILLBOARD_PRODUCTS_DESC,
    TV_BILLBOARD_PRODUCTS_LABEL,
    TV_BILLBOARD_PRODUCTS_PRICE,
    BTN_CTA,

    // BillboardCarouselView -> Expanded
    IV_EXPAND,
    TV_EXPANDED_CATEGORY,
    IV_LISTING_PRODUCTS_THUMBNAIL,
    IV_LISTING_PRODUCTS_WISH_LIST,
    TV_LISTING_PRODUCTS_TAG,
    TV_LISTING_PRODUCTS_BRAND,
    TV_LISTING_PRODUCTS_DESC,
    TV_LISTING_PRODUCTS_PRICE,
    IV_MORE_THUMBNAIL,
    TV_MORE_TITLE,

    // BillboardCarouselView -> Brand
    TV_BILLBOARD_BRAND_TITLE,
    IV_BILLBOARD_BRAND_THUMBNAIL,
    IV_BILLBOARD_BRAND_ADD_TO_FAV,

    RV_CONTENT;

    /**
     * Lowercased with Locale.ROOT so the string is the same on every device locale, e.g.
     * TV_BANNER_TITLE becomes "tv_banner_title"; renaming a constant changes the identifier that
     * tests match.
     */
    val description: String = name.lowercase(Locale.ROOT)
}
