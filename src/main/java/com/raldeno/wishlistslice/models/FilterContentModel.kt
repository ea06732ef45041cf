/*
 * Holds the changeable state of one filter section's list of entries, marked as FILTER_CONTENT and
 * defaulting to a collapsed brand section.
 */
package com.raldeno.wishlistslice.models

class FilterContentModel : WishListFilterModel() {
    override val uiType = WishListFilterUIType.FILTER_CONTENT
    var title: String? = null
    var items: List<String>? = null
    var isExpanded = false
    var filterType: GeneralFilterType = GeneralFilterType.BRAND
}
