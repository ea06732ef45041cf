package com.raldeno.wishlistslice.view.compose

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private object WishListHeaderSpan : (LazyGridItemSpanScope) -> GridItemSpan {
	/**
	 * Takes the rest of the current line, so the header spans the full row.
	 */
	override fun invoke(scope: LazyGridItemSpanScope) = GridItemSpan(scope.maxCurrentLineSpan)
}
