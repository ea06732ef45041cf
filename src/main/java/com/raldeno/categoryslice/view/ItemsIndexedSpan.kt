/*
 * Adapts a span lambda that takes (index, banner) to the grid's (scope, index) form. It passes the
 * scope as the receiver and looks up items[index].
 */
package com.raldeno.categoryslice.view

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class ItemsIndexedSpan(
    private val span: LazyGridItemSpanScope.(index: Int, item: BannerUiState) -> GridItemSpan,
    private val items: List<BannerUiState>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, index, items[index])
}
