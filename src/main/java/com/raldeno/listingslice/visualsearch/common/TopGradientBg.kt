/*
 * Draws a full-width top scrim that fades from translucent black to transparent, covering the
 * status bar plus a 44dp toolbar band behind toolbar content.
 */
package com.raldeno.listingslice.visualsearch.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

val toolbarGradientColor = listOf(
    Color.Black.copy(alpha = 0.3f),
    Color.Black.copy(alpha = 0f)
)

@Composable
fun TopGradientBg(modifier: Modifier = Modifier) {
    // The background comes before statusBarsPadding, so the gradient also spans the inset. The
    // total height is the status bar inset plus 44dp.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    colors = toolbarGradientColor
                )
            )
            .statusBarsPadding()
            .height(44.dp)
    )
}
