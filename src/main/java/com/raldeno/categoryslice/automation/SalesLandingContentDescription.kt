/*
 * Names the sales landing screen's views for automation; each constant exposes its own name in
 * lowercase, so PAGE_SALES_LANDING yields page_sales_landing.
 */
package com.raldeno.categoryslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble

/**
 * App to Automation communication via content description.
 *
 */
internal enum class SalesLandingContentDescription: ContentDescriptionAble {
    PAGE_SALES_LANDING,
    TL_SALES_GENDER,
    IV_SALES_PLACE_HOLDER,

    //BannerCarousel
    TV_SALES_BANNER_CAROUSEL_TITLE,
    TV_SALES_BANNER_CAROUSEL_SUBTITLE,

    //BannerNarrow
    IV_SALES_BANNER_NARROW_IMAGE,
    TV_SALES_BANNER_NARROW_TITLE,
    TV_SALES_BANNER_NARROW_SUBTITLE,

    //CategoryHeader
    TV_SALES_CATEGORY_HEADER_TITLE,

    //Category
    GV_SALES_CATEGORY;

    /**
     * Derived from the enum name through lowercase(), so renaming a constant also changes the
     * exposed value.
     */
    override val value: String = name.lowercase()
}
