/*
 * Same span adapter for hot category items, except that span and items are lateinit properties
 * assigned after construction.
 */
package com.raldeno.categoryslice.view

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class ItemsIndexedSpanAlt protected constructor()
    : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Both properties must be set before the first invoke, or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var span: LazyGridItemSpanScope.(index: Int, item: HotCategoryUiState) -> GridItemSpan

    lateinit var items: List<HotCategoryUiState>

    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, index, items[index])
}
