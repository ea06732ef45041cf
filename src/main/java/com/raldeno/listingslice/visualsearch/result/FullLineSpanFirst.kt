/*
 * Makes a lazy grid item take the whole line: a two-column grid yields GridItemSpan(2).
 */
package com.raldeno.listingslice.visualsearch.result

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object FullLineSpanFirst : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(p1: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(p1.maxLineSpan)
}
