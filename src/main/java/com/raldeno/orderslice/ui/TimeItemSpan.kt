/*
 * Turns a span function taking the grid span scope and an item into the index-based form a lazy
 * grid asks for, resolving the item as items[index].
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class TimeItemSpan(
    private val spanFn: (LazyGridItemSpanScope, slot: Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        getSpan(scope, index)

    /**
     * The scope passes through unchanged, so spanFn can read values such as maxLineSpan from it.
     */
    fun getSpan(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = spanFn(scope, items[index])
}
