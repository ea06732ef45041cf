/*
 * Holds the changeable state of a filter section header, marked as FILTER_TITLE; by default it is
 * a collapsed, disabled brand section with maxVisibleItems set to DEFAULT_BRAND_SIZE (6).
 */
package com.raldeno.wishlistslice.models

class FilterTitleModel : WishListFilterModel() {
    override val uiType = WishListFilterUIType.FILTER_TITLE
    var title: String? = null
    var isExpanded = false
    var filterType: GeneralFilterType = GeneralFilterType.BRAND
    var maxVisibleItems = DEFAULT_BRAND_SIZE
    var isEnabled = false
}
