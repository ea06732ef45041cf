/*
 * Adapts an index-and-item content lambda into an index-only lookup by reading the item from the
 * list.
 */
package com.raldeno.wishlistslice.view.compose

import com.raldeno.wishlistslice.models.WishListItem

internal class ItemsIndexedItemAt(
    private val content: (index: Int, WishListItem) -> Any,
    private val items: List<WishListItem>,
) {
    fun itemAt(index: Int): Any = content(index, items[index])
}
