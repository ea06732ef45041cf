/*
 * Draws a shimmering placeholder made of fixed bars. A weighted spacer pushes the bars to the
 * bottom of whatever height the parent gives. The bars are two line-like blocks of differing
 * width, a faint full-width 2 dp line, and a short block of fixed size. The preview function only
 * renders this skeleton.
 */
package com.raldeno.discoveryslice.video.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill2
import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.pandakit.ui.compose.shimmer

@Composable
fun VideoSkeleton() {
    // The Transparent background draws nothing, so the parent shows through. The horizontal
    // padding narrows the width that every fractional bar below is measured against.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.Transparent)
            .padding(horizontal = spacing_S_PLUS)
            .shimmer(true),
    ) {
        // Takes all the height left after the fixed bars and gaps, which pushes the content to the
        // bottom edge.
        Spacer(modifier = Modifier.weight(1f))
        Box(
            modifier = Modifier
                .fillMaxWidth(0.768f)
                .height(13.dp)
                .background(color = fill3),
        )
        HorizontalSpacer()
        Box(
            modifier = Modifier
                .fillMaxWidth(0.65066665f)
                .height(12.dp)
                .background(color = fill2),
        )
        // This gap is the sum of two spacing tokens, so changing either token moves the divider
        // line.
        HorizontalSpacer(height = spacing_S + spacing_XS_PLUS)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(color = fill5.copy(alpha = 0.2f)),
        )
        HorizontalSpacer(height = spacing_S_PLUS)
        Box(
            modifier = Modifier
                .size(width = 107.dp, height = 15.dp)
                .background(color = fill2),
        )
        // This trailing gap keeps the last bar off the bottom edge.
        HorizontalSpacer(height = spacing_S_PLUS)
    }
}

/**
 * Renders the skeleton in the Compose preview, with no parameters to vary.
 */
@Preview
@Composable
internal fun ArticleSkeletonPreview() {
    VideoSkeleton()
}
