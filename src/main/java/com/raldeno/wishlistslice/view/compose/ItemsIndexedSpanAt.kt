/*
 * Adapts a span lambda taking scope, index and item into one taking scope and index by looking the
 * item up in the list, and out-of-range indexes throw.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.raldeno.wishlistslice.models.WishListItem

internal class ItemsIndexedSpanAt(
    private val span: (LazyGridItemSpanScope, Int, WishListItem) -> GridItemSpan,
    private val items: List<WishListItem>,
) {
    fun spanAt(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, index, items[index])
}
