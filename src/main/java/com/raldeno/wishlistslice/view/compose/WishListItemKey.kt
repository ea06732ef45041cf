/*
 * Keys each grid item by its position, ignoring the item itself.
 */
package com.raldeno.wishlistslice.view.compose

import com.raldeno.wishlistslice.models.WishListItem

internal object WishListItemKey {

    fun itemKey(
        index: Int,
        item: WishListItem,
    ): Any = index
}
