/*
 * Span rule giving the header maxCurrentLineSpan, all cells left on its line; at a line start in a
 * two-column grid that is 2.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object WishListHeaderSpan : (LazyGridItemSpanScope) -> GridItemSpan {
	override fun invoke(scope: LazyGridItemSpanScope) = GridItemSpan(scope.maxCurrentLineSpan)


    fun computeSpan(scope: LazyGridItemSpanScope): GridItemSpan {
        // Span the rest of the current line
        return GridItemSpan(scope.maxCurrentLineSpan)
    }
}
