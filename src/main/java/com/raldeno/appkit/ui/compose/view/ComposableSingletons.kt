/*
 * A design-time preview of BubbleView that fills the available space and draws three bubbles with
 * the same text, margin and initial size but different anchors, so their placement can be compared
 * in one frame.
 */
package com.raldeno.appkit.ui.compose.view

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

// Shows the same bubble at three different offsets inside the available space.
@Preview
@Composable
private fun BubbleViewPreview() {
    BoxWithConstraints {
        // BoxWithConstraints supplies maxWidth and maxHeight, so each bubble's size is the whole
        // preview area.
        BubbleView(
            "这里可以查看「我的喜欢」哦！",
            size = DpSize(maxWidth, maxHeight),
            margin = IntOffset(100, 100),
            anchor = Offset(0f, 100f),
            initialSize = IntSize(76, 120)
        )

        BubbleView(
            "这里可以查看「我的喜欢」哦！",
            size = DpSize(maxWidth, maxHeight),
            margin = IntOffset(100, 100),
            anchor = Offset(160f, 260f),
            initialSize = IntSize(76, 120)
        )

        // The anchors run (0,100), (160,260), (310,420), moving diagonally across the area.
        BubbleView(
            "这里可以查看「我的喜欢」哦！",
            size = DpSize(maxWidth, maxHeight),
            margin = IntOffset(100, 100),
            anchor = Offset(310f, 420f),
            initialSize = IntSize(76, 120)
        )
    }
}
