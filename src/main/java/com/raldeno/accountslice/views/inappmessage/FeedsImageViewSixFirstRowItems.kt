/*
 * Fills a lazy list with one entry per image after the first, each drawn by
 * FeedsImageViewSixFirstRowItem.
 */
package com.raldeno.accountslice.views.inappmessage

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.unit.Dp

class FeedsImageViewSixFirstRowItems(
    private val itemCount: Int,
    private val dividerWidth: Dp,
    private val imageUrls: List<String>,
    private val columnWidth: Dp,
    private val itemSize: Dp,
    private val onIndexClick: (Int) -> Unit,
) {
    fun addItems(lazyListScope: LazyListScope){
        // With itemCount 3 this adds indices 0 and 1, which show URLs 1 and 2.
        lazyListScope.items(itemCount - 1) { index ->
            FeedsImageViewSixFirstRowItem(dividerWidth, imageUrls, columnWidth, itemSize, onIndexClick).renderItem(
                this, index
            )
        }
    }
}
