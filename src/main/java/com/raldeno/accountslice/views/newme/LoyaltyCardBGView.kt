/*
 * Draws the full-size background behind a loyalty card on a fill6 base, choosing a branch by
 * isGradient. The gradient branch draws a gradient band with an overlay image on top. The other
 * branch draws one cropped image pinned to the bottom. Both heights grow with topOffsetPx,
 * converted through px2dp, plus NAVIGATION_BAR_HEIGHT.
 */
package com.raldeno.accountslice.views.newme

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.appkit.utils.statusBarHeight

@Composable
fun LoyaltyCardBGView(
    isGradient: Boolean,
    colors: List<Color>?,
    topOffsetPx: Int,
    extraHeight: Dp,
    @DrawableRes overlayRes: Int,
    @DrawableRes imageRes: Int
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(fill6)
    ) {
        if (isGradient) {
            // When colors is null, neither the gradient band nor the overlay is drawn, leaving
            // only the fill6 base.
            colors?.let {
                // The band height is extraHeight plus NAVIGATION_BAR_HEIGHT in dp plus topOffsetPx
                // converted to dp.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .graphicsLayer {
                            transformOrigin = TransformOrigin(0.5f, 1f) // center-bottom
                        }
                        .height(extraHeight + NAVIGATION_BAR_HEIGHT.dp + px2dp(topOffsetPx).dp)
                ) {
                    // Brush.linearGradient with no start or end runs diagonally across this box.
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(brush = Brush.linearGradient(it))
                    )
                }

                Image(
                    painter = painterResource(id = overlayRes),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .graphicsLayer {
                            // translationY is in pixels, so statusBarHeight and topOffsetPx are
                            // added without conversion. This moves the overlay below the status
                            // bar without changing layout.
                            translationY =
                                statusBarHeight.toFloat() + topOffsetPx
                        }
                )
            }
        } else {
            // Crop scales the image to fill the computed width and height and trims any overflow.
            Image(
                painter = painterResource(id = imageRes),
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height((px2dp(topOffsetPx) + 154 + NAVIGATION_BAR_HEIGHT).dp + spacing_M)
            )
        }
    }
}
