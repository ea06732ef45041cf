/*
 * Holds the wish list screen state and adds helpers that turn filter selections into comma-joined
 * strings. It also provides the locale-dependent number formatter used for price labels.
 */
package com.raldeno.wishlistslice.models

import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.numberFormat
import java.text.NumberFormat

data class WishListUiState(
    val isFailure: Boolean = false,
    val isSwipeRefreshing: Boolean = false,
    val headers: List<HeaderItem>,
    val stock: FilterItem,
    val discount: FilterItem,
    val confirm: FilterItem,
    val items: List<WishListItem>
) {
    /**
     * Holds only the stock and discount filters, while hasActiveFilter also counts confirm.
     */
    val filters = listOf(stock, discount).filter { it.isVisible }

    val hasActiveFilter = listOf(stock, discount, confirm).any { it.isVisible }
}

val Map<GeneralFilterType, Set<List<String>>>.brand: String?
    get() = this[GeneralFilterType.BRAND].flattenJoinedByComma

val Map<GeneralFilterType, Set<List<String>>>.category: String?
    get() = this[GeneralFilterType.CATEGORY].flattenJoinedByComma

/**
 * Flattens the set and joins it with commas, so {[a, b], [c]} gives "a,b,c". A missing key or an
 * empty or blank result gives null.
 */
private val Set<List<String>>?.flattenJoinedByComma: String?
    get() = this?.flatten()?.joinToString(",")?.ifBlank { null }

/**
 * Is read again on each access, so it follows locale changes.
 */
val formatter: NumberFormat
    get() = LocaleUtil.currentLocale.numberFormat()
