/*
 * Wraps the paging items' retry in a no-argument lambda, so a retry control can re-attempt failed
 * loads.
 */
package com.raldeno.accountslice.views.newme

import androidx.paging.compose.LazyPagingItems
import com.raldeno.pandakit.recommendation.ProductDetail

internal class RetryPagingAction(
    private val items: LazyPagingItems<ProductDetail>
) : () -> Unit {

    private fun retry() {
        items.retry()
    }

    override fun invoke() = retry()
}
