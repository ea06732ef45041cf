/*
 * Gives the two filter row kinds distinct integer ids: title is 1 and content is 2.
 */
package com.raldeno.wishlistslice.models

enum class WishListFilterUIType(val type: Int) {
    FILTER_TITLE(1), FILTER_CONTENT(2)
}
