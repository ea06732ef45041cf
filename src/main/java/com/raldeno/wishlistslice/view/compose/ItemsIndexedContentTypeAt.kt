/*
 * Returns null for every index, but still indexes the list, so out-of-range indexes throw.
 */
package com.raldeno.wishlistslice.view.compose

import com.raldeno.wishlistslice.models.WishListItem

internal class ItemsIndexedContentTypeAt(
    private val items: List<WishListItem>,
) {
    fun contentTypeAt(index: Int): Any? = items[index].let { null }
}
