/*
 * Gives default visuals for a segmented control item, derived mostly from isIndicatorVisible.
 * Implementers override single values, and the text style, colour and background follow from them.
 */
package com.raldeno.appkit.ui.views

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text4

interface SegmentedControlStyleAdapter {

    fun textStyle(isSelected: Boolean): TextStyle {
        return if (isSelected) {
            // Selected items use the indicator variant only while the indicator is visible.
            if (isIndicatorVisible) com.raldeno.appkit.ui.compose.textStyle.selectedIndicatorStyle() else com.raldeno.appkit.ui.compose.textStyle.selectedStyle()
        } else {
            com.raldeno.appkit.ui.compose.textStyle.normalStyle()
        }
    }

    fun textColor(isSelected: Boolean): Color {
        // Only an unselected item with a visible indicator gets text4; for example, with the
        // indicator hidden every item uses text1.
        return if (isSelected || !isIndicatorVisible) text1 else text4
    }

    val backgroundColor: Color
        get() = if (isIndicatorVisible) Color.Transparent else fill6

    /**
     * Null means no fixed height or width is imposed.
     */
    val itemHeight: Dp? get() = null

    val itemWidth: Dp? get() = null

    val itemPaddingVertical: Dp get() = 7.dp

    val itemPaddingHorizontal: Dp get() = 0.dp

    val isIndicatorVisible: Boolean get() = true

    val isLight: Boolean get() = false
}
