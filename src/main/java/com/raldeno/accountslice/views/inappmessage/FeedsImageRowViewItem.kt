/*
 * Renders one cell of an image row. Every cell except the first gets a vertical divider before it,
 * then a square box showing the URL at that cell. Clicking the box reports the flat index rowIndex
 * * columnCount + index.
 */
package com.raldeno.accountslice.views.inappmessage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.view.VerticalDivider

private class FeedsImageRowViewItem(
    private val dividerThickness: Float,
    private val flags: Int,
    private val imageUrls: List<String>,
    private val boxWidth: Float,
    private val boxHeight: Float,
    private val onIndexClick: (index: Int) -> Unit,
    private val rowIndex: Int,
    private val columnCount: Int
) {

    @Composable
    fun renderRowItem(scope: LazyItemScope, index: Int) {
        if (index > 0) {
            VerticalDivider(color = dividerColor, thickness = dividerThickness.dp)
        }
        // getOrNull gives null past the end of imageUrls, so a short last row passes null instead
        // of throwing.
        val imageUrl: String? = imageUrls.getOrNull(index)
        // With columnCount 3, rowIndex 2 and index 1, a click reports 7.
        FeedsImageSquareBoxView(
            url = imageUrl,
            size = boxWidth.dp,
            onClick = { onIndexClick(rowIndex * columnCount + index) }
        )
    }
}
