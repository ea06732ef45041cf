/*
 * Shows a "current / total" page counter as a row of three texts: the current page, a slash and
 * the total. The current page is read from a State inside the row, so a change to that State
 * updates the number without the caller passing a new value. With a background, the row becomes a
 * rounded translucent pill with padding; without one, it only gets a fixed height.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.pandakit.automation.PandaKitContentDescription

/**
 * Black at 40% opacity, so the content behind the pill stays partly visible.
 */
private val IndicatorBg = Color.Black.copy(alpha = 0.4f)

/**
 * @param withBackground Whether show a black translucent background.
 */
@Composable
fun NumberPagerIndicator(
    modifier: Modifier = Modifier,
    currentPage: State<Int>,
    total: Int,
    withBackground: Boolean = true,
    currentColor: Color = text3,
    totalColor: Color = text4
) {
    // Clip comes before background so the fill takes the 20dp rounded corners, and padding comes
    // after background so the spacing sits inside the pill.
    val sizedModifier = if (withBackground) {
        modifier
            .clip(RoundedCornerShape(20.dp))
            .background(IndicatorBg)
            .padding(horizontal = spacing_XS_PLUS, vertical = spacing_XXS)
    } else {
        // Without a background the row gets no padding, only a fixed 22dp height.
        modifier.height(22.dp)
    }
    Row(
        modifier = sizedModifier,
        horizontalArrangement = Arrangement.spacedBy(spacing_XXXS),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The value is shown exactly as stored, with no +1, so a zero-based index of 0 renders as
        // "0". Both number texts carry content descriptions; the slash has none.
        Text(
            text = "${currentPage.value}", modifier = Modifier.setContentDesc(PandaKitContentDescription.TV_CAROUSEL_CURRENT.value),
            color = currentColor, style = LatinStyle.S_Bold
        )
        Text(text = "/", color = totalColor, style = LatinStyle.S)
        Text(
            text = "$total", modifier = Modifier.setContentDesc(PandaKitContentDescription.TV_CAROUSEL_TOTAL.value),
            color = totalColor, style = LatinStyle.S
        )
    }
}

@Preview
@Composable
fun NumberPagerIndicatorPreview() {
    PreviewHelper()
    // Remembered so the preview keeps the same State across recompositions and renders "3/5".
    val currentState = remember { mutableStateOf(3) }
    NumberPagerIndicator(currentPage = currentState, total = 5)
}
