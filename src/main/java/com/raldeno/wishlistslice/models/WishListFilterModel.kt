/*
 * Sealed base for filter rows, each reporting a UI type, plus default section sizes.
 */
package com.raldeno.wishlistslice.models

const val DEFAULT_BRAND_SIZE = 6
const val DEFAULT_CATEGORY_SIZE = 9

sealed class WishListFilterModel {
    abstract val uiType: WishListFilterUIType
}
