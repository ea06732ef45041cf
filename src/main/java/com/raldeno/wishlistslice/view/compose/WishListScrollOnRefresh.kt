/*
 * Suspends to scroll the grid to its first item, but only when refreshEvent holds a value whose
 * getContentIfNotHandled returns non-null.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.raldeno.wishlistslice.viewmodels.WishListViewModel

internal suspend fun scrollOnRefresh(
	model: WishListViewModel,
	state: LazyGridState,
) {
	model.refreshEvent.value?.getContentIfNotHandled()?.run {
		state.scrollToItem(0)
	}
}
