/*
 * Sizes the empty-result view from a shared height state, less 88 and 62, so it recomposes when
 * that height changes.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * Renderer for empty view item.
 */
internal data class EmptyViewRenderer(private val heightState: MutableState<Int>) {
    @Composable
    fun LazyGridItemScope.renderEmptyView() {
        // Clamped at zero: a height of 100 gives 100 - 150 = -50, which becomes 0.dp.
        FilterEmptyView(
            modifier = Modifier.height(
                max(
                    0,
                    heightState.value - 88 - 62
                ).dp
            )
        )
    }
}
