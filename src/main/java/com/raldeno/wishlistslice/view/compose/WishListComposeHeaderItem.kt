/*
 * Renders the header row in a lazy grid item: HeaderView gets the state's headers and a click
 * action bound to the model.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.raldeno.wishlistslice.models.WishListUiState
import com.raldeno.wishlistslice.viewmodels.WishListViewModel

@Composable
internal fun LazyGridItemScope.composeHeaderItem(state: WishListUiState, model: WishListViewModel) {
	HeaderView(
		list = state.headers,
		function = HeaderItemClickAction(model),
	)
}
