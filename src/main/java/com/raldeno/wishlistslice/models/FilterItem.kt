/*
 * Immutable quick-filter entry; by default isSelected, isVisible and isClickable are all false and
 * every other field is null.
 */
package com.raldeno.wishlistslice.models

import com.raldeno.appservice.wishlist.QuickFilterType

data class FilterItem(
    val text: String? = null,
    val isSelected: Boolean = false,
    val isVisible: Boolean = false,
    val isClickable: Boolean = false,
    val filterType: QuickFilterType? = null
)
