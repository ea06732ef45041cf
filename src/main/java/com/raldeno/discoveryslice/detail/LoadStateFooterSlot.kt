/*
 * Renders a footer item that shows the recommendation list's load state and offers a retry that
 * calls retry on the same paging items.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.raldeno.discoveryslice.detail.data.RecommendationUiModel
import com.raldeno.pandakit.ui.compose.LoadStateFooter

internal class LoadStateFooterSlot(private val items: LazyPagingItems<RecommendationUiModel>) {
    @Composable
    fun LazyItemScope.LoadStateItem() {
        LoadStateFooter(
            loadState = items.loadState.refresh,
            onRetry = RecommendationRetryHandler(items)::retry
        )
    }
}
