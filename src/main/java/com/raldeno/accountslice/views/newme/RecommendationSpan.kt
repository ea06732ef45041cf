package com.raldeno.accountslice.views.newme

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Gives each recommendation a span of one grid column, whatever the scope or index. With four
 * columns, four products share a row.
 */
internal object RecommendationSpan : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    private fun calculateSpan(scope: LazyGridItemSpanScope, index: Int) = GridItemSpan(1)

    override fun invoke(scope: LazyGridItemSpanScope, index: Int) = calculateSpan(scope, index)
}
