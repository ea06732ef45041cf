package com.raldeno.appkit.ui.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * Text in the given style and color (the app's body style and text1 by default).
 */
@Composable
fun PFText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = textStyle.body,
    color: Color = text1,
) {
    Text(text = text, modifier = modifier, color = color, style = style)
}
