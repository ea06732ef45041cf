package com.raldeno.accountslice.views.inappmessage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import com.raldeno.appkit.ui.compose.view.HorizontalDivider

class FeedsImageViewSixFirstRowItem(
    private val dividerWidth: Dp,
    private val imageUrls: List<String>,
    private val columnWidth: Dp,
    private val itemSize: Dp,
    private val onIndexClick: (Int) -> Unit,
) {
    /**
     * getOrNull passes null instead of throwing when imageUrls is short; the click reports the
     * position in imageUrls, index + 1.
     */
    @Composable
    fun renderItem(lazyItemScope: LazyItemScope, index: Int) {
        // Dividers go only between images, so the first has none above it.
        if (index > 0) {
            HorizontalDivider(color = dividerColor, thickness = dividerWidth)
        }
        // The first image is shown in the first column, so this column starts at the next one.
        FeedsImageSquareBoxView(
            url = imageUrls.getOrNull(index + 1),
            size = columnWidth,
            // The image is itemSize square, centred in the column-wide box.
            imagePadding = (columnWidth - itemSize) / 2,
            onClick = remember(onIndexClick, index) { { onIndexClick(index + 1) } }
        )
    }
}
