/*
 * Same whole-line span as FullLineSpanFirst; a three-column grid yields GridItemSpan(3).
 */
package com.raldeno.listingslice.visualsearch.result

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object FullLineSpanSecond : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(p1: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(p1.maxLineSpan)
}
