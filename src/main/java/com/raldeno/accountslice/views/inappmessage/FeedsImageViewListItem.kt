/*
 * Renders one row of a lazy image list. It draws a horizontal divider above every row except the
 * first. Below it, a FeedsImageRowView shows columns URLs for this row and forwards each clicked
 * index unchanged to onIndexClick.
 */
package com.raldeno.accountslice.views.inappmessage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.view.HorizontalDivider

private class FeedsImageViewListItem(
    private val dividerThickness: Float,
    private val imageUrls: List<String>,
    private val columns: Int,
    private val itemWidth: Float,
    private val itemHeight: Float,
    private val itemSpacing: Float,
    private val onIndexClick: (index: Int) -> Unit,
    private val flags: Int
) {

    @Composable
    fun renderListItem(scope: LazyItemScope, index: Int) {
        // Index 0 skips the divider, so n rows get n - 1 dividers and none sits above the top row.
        if (index > 0) {
            HorizontalDivider(color = dividerColor, thickness = dividerThickness.dp)
        }
        // With columns 4 and index 1 the row starts at the fifth URL.
        FeedsImageRowView(
            imageUrls = imageUrls,
            count = columns,
            ratio = itemWidth,
            gapSize = dividerThickness.dp,
            spacing = itemSpacing.dp,
            parentWidth = itemHeight.dp,
            currentRowIndex = index,
            onClick = { index2: Int -> onIndexClick.invoke(index2) }
        )
    }
}
