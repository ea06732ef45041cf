/*
 * Lists the top-level navigation pages. Each constant's rawValue comes from a page string resource
 * through pageName.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.pandakit.R

/**
 * Enumerations for navigation page names
 */
enum class NavItemName(@Suppress("MemberVisibilityCanBePrivate") val rawValue: String) {
    HOME(R.string.page_home.pageName),
    CATEGORY(R.string.page_category.pageName),
    DISCOVERY(R.string.page_discovery_home.pageName),
    BAG(R.string.page_bag.pageName),
    ME(R.string.page_me.pageName)
}
