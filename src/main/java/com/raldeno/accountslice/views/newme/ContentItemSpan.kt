/*
 * Makes each content item fill a whole row of the lazy grid by spanning the scope's maxLineSpan,
 * so four columns give a span of four.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object ContentItemSpan : (LazyGridItemSpanScope) -> GridItemSpan {

    private fun calculateSpan(scope: LazyGridItemSpanScope) = GridItemSpan(scope.maxLineSpan)

    override fun invoke(scope: LazyGridItemSpanScope) = calculateSpan(scope)
}
