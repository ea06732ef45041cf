/*
 * Draws one cell of the first row. Index 0 shows the first image as a firstRowSize square. Any
 * later index shows a divider and a non-scrolling column that FeedsImageViewSixFirstRowItems fills
 * with the remaining images. Clicks report each image's position in imageUrls.
 */
package com.raldeno.accountslice.views.inappmessage

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.raldeno.appkit.ui.compose.view.VerticalDivider

class FeedsImageViewSixFirstRowRowItem(
    private val imageUrls: List<String>,
    private val firstRowSize: Dp,
    private val onIndexClick: (Int) -> Unit,
    private val dividerWidth: Dp,
    private val columnWidth: Dp,
    private val itemCount: Int,
    private val itemSize : Dp,
) {
    @Composable
    fun renderRowItem(lazyItemScope: LazyItemScope, index: Int) {
        if (index == 0) {
            // A missing URL is passed on as null by getOrNull rather than throwing.
            FeedsImageSquareBoxView(
                url = imageUrls.getOrNull(0),
                size = firstRowSize,
                onClick = remember(onIndexClick) { { onIndexClick(0) } }
            )
        } else {
            VerticalDivider(color = dividerColor, thickness = dividerWidth)
            // Width columnWidth and height firstRowSize make the column as tall as the first
            // image, with an aspect ratio of that width over that height.
            LazyColumn(
                modifier = Modifier
                    .width(columnWidth)
                    .height(firstRowSize)
                    .aspectRatio(columnWidth.div(firstRowSize)),
                userScrollEnabled = false,
                content = {
                    FeedsImageViewSixFirstRowItems(
                        itemCount, dividerWidth, imageUrls, columnWidth, itemSize,onIndexClick
                    ).addItems(this)
                },
            )
        }
    }
}
