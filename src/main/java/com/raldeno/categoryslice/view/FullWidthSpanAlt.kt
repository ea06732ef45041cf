/*
 * Same full-line span rule: each item takes maxCurrentLineSpan, the slots left on the line it
 * starts.
 */
package com.raldeno.categoryslice.view

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private object FullWidthSpanAlt : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(item: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(item.maxCurrentLineSpan)
}
