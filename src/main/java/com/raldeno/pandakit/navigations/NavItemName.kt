package com.raldeno.pandakit.navigations

import com.raldeno.pandakit.R

/**
 * Enumerations for navigation page names
 */
enum class NavItemName(@Suppress("MemberVisibilityCanBePrivate") val rawValue: String) {
    /**
     * Each rawValue is computed once, when the enum class is initialized.
     */
    HOME(getPageName(R.string.page_home)),
    CATEGORY(getPageName(R.string.page_category)),
    DISCOVERY(getPageName(R.string.page_discovery_home)),
    BAG(getPageName(R.string.page_bag)),
    ME(getPageName(R.string.page_me))
}
