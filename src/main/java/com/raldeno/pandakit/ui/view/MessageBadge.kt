/*
 * Draws a small notification badge whose size and label follow an integer count. MessageBadge
 * sizes a Material Badge with the badgeWidth extension and fills it with a single-line centered
 * Text from badgeText, so both switch together once the count passes 9.
 */
package com.raldeno.pandakit.ui.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Badge
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fillRed
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle

/**
 * Also used as the width for counts of 9 or less, which makes those badges a 16 by 16 square.
 */
val badgeHeight = 16.dp
private val badgeLongWidth = 23.dp

@Composable
fun MessageBadge(
    count: Int,
    modifier: Modifier,
    containerColor: Color = fillRed,
    textColor: Color = text3,
    contentDesc: String? = null,
) {
    Badge(
        modifier = modifier.size(count.badgeWidth, badgeHeight),
        backgroundColor = containerColor
    ) {
        Text(
            text = count.badgeText,
            modifier = Modifier.fillMaxSize().setContentDesc(contentDesc),
            color = textColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.XXS_Bold
        )
    }
}

// Counts above 9 are shown as "9+".
private val Int.badgeText: String
    get() = if (this > 9) "9+" else "$this"

/**
 * Counts above 9 get the wider 23.dp so the two-character "9+" fits; for example, 31 gives 23.dp
 * by 16.dp, while 5 or 0 gives 16.dp square.
 */
val Int.badgeWidth: Dp
    get() = if (this > 9) badgeLongWidth else badgeHeight

@Composable
@Preview
internal fun MessageBadgePreview(count: Int = 31) {
    MessageBadge(count = count, modifier = Modifier.clickable { })
}
