package com.raldeno.appkit.ui.compose

import androidx.compose.ui.graphics.Color

/**
 * Colors of each button type, enabled and disabled; a null border color draws no border.
 */
enum class ButtonType(
    val backgroundColor: Color,
    val contentColor: Color,
    val borderColor: Color?,
    val disabledBackgroundColor: Color,
    val disabledContentColor: Color,
    val disabledBorderColor: Color?,
    val indicationColor: Color,
) {
    PRIMARY(fill1, fillBg, null, fill4, fillBg, null, fillBg.copy(alpha = 0.2f)),
    SECONDARY(fillBg, fill1, fill1, fillBg, fill4, fill4, fill1.copy(alpha = 0.1f)),
    TERTIARY(fill6, fill1, null, fill6, fill4, null, fill1.copy(alpha = 0.1f)),
    TEXT_BUTTON(Color.Transparent, fill1, null, Color.Transparent, fill4, null, fill1.copy(alpha = 0.1f)),
}
