/*
 * Draws a horizontal divider with a single centred label: a gradient line, the text and a mirrored
 * gradient line, all in one colour. DecorationView picks that colour, lays the three pieces out in
 * a fixed-height row and delegates each line to GradientLine. The preview shows sample labels,
 * including null content and long strings that reach the width cap.
 */
package com.raldeno.homeslice.views.decoration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.homeslice.models.DecorationUiState

/**
 * The last three previews test the ellipsis at the 240dp text cap and a label mixing digits and
 * punctuation.
 */
@Preview
@Composable
fun DecorationPreview() {
    Column {
        DecorationView(
            data = DecorationUiState(
                content = "BLACK FRIDAY",
                Color(0xFF222222)
            )
        )
        DecorationView(
            data = DecorationUiState(
                content = "DOUBLE 11",
                Color(0xFFC41429)
            )
        )
        DecorationView(
            data = DecorationUiState(
                content = "END OF YEAR SALE",
                Color(0xFF9B7C4D)
            )
        )
        DecorationView(
            data = DecorationUiState(
                content = null,
                Color.White
            )
        )
        DecorationView(
            data = DecorationUiState(
                content = "ABCDEFGHIJKLMNOPQR",
                Color.White
            )
        )
        DecorationView(
            data = DecorationUiState(
                content = "ABCDEFGHIJKLMNOPQRS",
                Color.White
            )
        )
        DecorationView(
            data = DecorationUiState(
                content = "3.1-3.10 Happy Women's Day",
                Color.White
            )
        )
    }
}

@Composable
fun DecorationView(data: DecorationUiState, color: Color? = null) {
    // An explicit colour, such as the one collected by the provider, wins over the colour from the
    // ui state.
    val contentColor = color ?: data.color
    Row(
        Modifier
            .height(46.dp)
            .padding(horizontal = spacing_S_PLUS)
    ) {
        // The text is measured first and the two weighted lines split the remaining width equally,
        // so the label stays centred.
        GradientLine(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            colors = listOf(Color.Transparent, contentColor)
        )

        Text(
            modifier = Modifier
                .widthIn(min = spacing_M, max = 240.dp)
                .padding(horizontal = spacing_S)
                .align(Alignment.CenterVertically),
            text = data.content ?: "",
            color = contentColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.label
        )

        GradientLine(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            colors = listOf(contentColor, Color.Transparent)
        )
    }
}

/**
 * The Box has no children, so its size comes only from the modifier: a 1dp-high strip filled with
 * a left-to-right gradient.
 */
@Composable
fun GradientLine(modifier: Modifier, height: Dp = 1.dp, colors: List<Color>) {
    Box(
        modifier = modifier
            .height(height)
            .background(Brush.horizontalGradient(colors = colors))
    )
}
