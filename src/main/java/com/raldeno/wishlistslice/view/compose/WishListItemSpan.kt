package com.raldeno.wishlistslice.view.compose

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private object WishListItemSpan : (LazyGridItemSpanScope) -> GridItemSpan {
	/**
	 * Each item takes the rest of the current line.
	 */
	override fun invoke(scope: LazyGridItemSpanScope) = GridItemSpan(scope.maxCurrentLineSpan)
}
