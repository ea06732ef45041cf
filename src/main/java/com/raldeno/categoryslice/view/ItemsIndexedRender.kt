/*
 * Draws one banner cell of a lazy grid. renderItem takes the banner at index, shows its gradient
 * state with 1dp of bottom padding, and attaches a click action built from the callback, that
 * banner and its index.
 */
package com.raldeno.categoryslice.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.view.GradientBanner
import com.raldeno.pandakit.ui.compose.debounceClickable

private class ItemsIndexedRender(
    private val banners: List<BannerUiState>,
    private val onClick: (BannerUiState) -> Unit,
) {
    @Composable
    fun LazyGridItemScope.renderItem(index: Int) {
        // banners[index] throws past the end of the list, so index must stay within the item count
        // given to the grid.
        val state = run { banners[index] }
        GradientBanner(
            modifier = Modifier
                .padding(bottom = 1.dp)
                .debounceClickable(onClick = BannerClickAction(
                    onClick,
                    state,
                    index,
                )),
            uiState = state.gradientState,
        )
    }
}
