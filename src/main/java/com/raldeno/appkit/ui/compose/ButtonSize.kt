/*
 * Gives each button size its height, label style and side padding; L and M differ only in height.
 */
package com.raldeno.appkit.ui.compose

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class ButtonSize(val height: Dp, val textStyle: TextStyle, val paddingHorizontal: Dp) {
    L(48.dp, textStyle.S_PLUS_Bold, spacing_XS_PLUS),
    M(42.dp, textStyle.S_PLUS_Bold, spacing_XS_PLUS),
    S(32.dp, textStyle.S_Bold, spacing_S),
}
