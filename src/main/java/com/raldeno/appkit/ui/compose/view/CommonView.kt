/*
 * Thin wrappers over Compose's Spacer and Material Divider. They give fixed gaps and one-line
 * separators, with default size and colour taken from the shared theme constants. Dividers also
 * accept a modifier, and fix one dimension to the thickness while filling the other.
 */
package com.raldeno.appkit.ui.compose.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS

@Composable
fun HorizontalSpacer(
    height: Dp = spacing_S
) {
    // Only the height is set, so the gap adds vertical space between items in a column.
    Spacer(modifier = Modifier.height(height))
}

@Composable
fun VerticalSpacer(
    width: Dp = spacing_XS_PLUS
) {
    Spacer(modifier = Modifier.width(width))
}

@Composable
fun HorizontalDivider(
    modifier: Modifier = Modifier,
    color: Color = fill6,
    thickness: Dp = 1.dp
) {
    // The caller's modifier comes first, so any size it already sets constrains the thickness and
    // full-width fill added after it.
    Divider(
        modifier
            .height(thickness)
            .fillMaxWidth(),
        color
    )
}

@Composable
fun VerticalDivider(
    modifier: Modifier = Modifier,
    color: Color = fill6,
    thickness: Dp = 1.dp
) {
    Divider(
        modifier
            .width(thickness)
            .fillMaxHeight(),
        color
    )
}
