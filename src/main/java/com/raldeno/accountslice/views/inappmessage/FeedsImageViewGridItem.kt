/*
 * Renders one item of a lazy image grid. Item 0 draws FeedsImageViewSixFirstRow over all the URLs.
 * Every later item draws a horizontal divider above a FeedsImageRowView for that row. Both paths
 * pass each clicked index straight on to onIndexClick without changing it.
 */
package com.raldeno.accountslice.views.inappmessage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.view.HorizontalDivider

private class FeedsImageViewGridItem(
    private val columns: Int,
    private val imageUrls: List<String>,
    private val dividerThickness: Float,
    private val itemWidth: Float,
    private val itemHeight: Float,
    private val itemSpacing: Float,
    private val onIndexClick: (index: Int) -> Unit,
    private val flags: Int
) {

    @Composable
    fun renderGridItem(scope: LazyItemScope, index: Int) {
        // Only the first item takes this branch, so no divider is drawn above the top row.
        if (index == 0) {
            FeedsImageViewSixFirstRow(
                columnCount = columns,
                imageUrls = imageUrls,
                spacing = itemSpacing.dp,
                gapSize = dividerThickness.dp,
                boxSize = itemHeight.dp,
                parentWidth = itemWidth.dp,
                onClick = { index2: Int -> onIndexClick.invoke(index2) }
            )
        } else {
            // Drawing the divider before the row places it between item index - 1 and this item.
            HorizontalDivider(color = dividerColor, thickness = dividerThickness.dp)
            // The row starts at URL index * columns. With columns 3 and index 2 it starts at
            // the seventh URL.
            FeedsImageRowView(
                imageUrls = imageUrls,
                count = columns,
                ratio = itemHeight,
                gapSize = dividerThickness.dp,
                spacing = itemSpacing.dp,
                parentWidth = itemWidth.dp,
                currentRowIndex = index,
                onClick = { index2: Int -> onIndexClick.invoke(index2) }
            )
        }
    }
}
