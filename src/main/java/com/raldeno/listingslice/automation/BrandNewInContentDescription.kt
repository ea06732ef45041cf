/*
 * Supplies content-description strings through ContentDescriptionAble, where each constant's value
 * is its own name lowercased once at construction, so BTN_BRAND_NEWIN_MORE yields
 * btn_brand_newin_more.
 */
package com.raldeno.listingslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble

enum class BrandNewInContentDescription : ContentDescriptionAble {
    TAB_BRAND_NEWIN_WALL,
    TV_BRAND_NEWIN_WALL_TITLE,
    TAB_BRAND_NEWIN_CATEGORY,
    TV_BRAND_NEWIN_CATEGORY_NAME,
    BTN_BRAND_NEWIN_MORE;

    private val description: String = name.lowercase()

    override val value: String
        get() = description
}
