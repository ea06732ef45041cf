/*
 * Wraps the paging items' retry in a method reference, so a footer can retry loading without
 * holding the paging items itself.
 */
package com.raldeno.discoveryslice.detail

import androidx.paging.compose.LazyPagingItems
import com.raldeno.discoveryslice.detail.data.RecommendationUiModel

internal class RecommendationRetryHandler(private val items: LazyPagingItems<RecommendationUiModel>) {
    fun retry() =
        items.retry()
}
