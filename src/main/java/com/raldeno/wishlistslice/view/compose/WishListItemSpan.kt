/*
 * Span rule for wish list items, the same as the header's: maxCurrentLineSpan, so an item starting
 * mid-line gets only the cells left there.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object WishListItemSpan : (LazyGridItemSpanScope) -> GridItemSpan {
	override fun invoke(scope: LazyGridItemSpanScope) = GridItemSpan(scope.maxCurrentLineSpan)


    fun computeSpan(scope: LazyGridItemSpanScope): GridItemSpan {
        // Span the rest of the current line
        return GridItemSpan(scope.maxCurrentLineSpan)
    }
}
