/*
 * Grid span function that gives an item every slot still free on its current line, e.g. 3 on an
 * empty three-column line.
 */
package com.raldeno.categoryslice.view

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private object FullWidthSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(item: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(item.maxCurrentLineSpan)
}
