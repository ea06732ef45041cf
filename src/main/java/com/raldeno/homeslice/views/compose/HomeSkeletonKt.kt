/*
 * Draws a loading placeholder for the home screen: flat fill6 blocks laid out in a page-like
 * shape, with a shimmer over the whole column. HomeSkeleton appears at once and fades out when
 * visible turns false. It builds a top section of stacked blocks, a title row, and a row of
 * gradient cards. SkeletonBox supplies each solid block, and the preview renders the skeleton with
 * its defaults.
 */
package com.raldeno.homeslice.views.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.ui.compose.shimmer

import kotlin.collections.listOf

@Composable
internal fun HomeSkeleton(modifier: Modifier = Modifier, visible: Boolean = true) {
    // Hiding uses a tween lasting DURATION_TIME (100 ms), so the skeleton fades out briefly
    // instead of vanishing in one frame.
    AnimatedVisibility(
        visible = visible,
        // Shown at full opacity right away; only hiding is animated.
        enter = fadeIn(initialAlpha = 1f),
        exit = fadeOut(tween(DURATION_TIME)),
    ) {
        // The caller's modifier comes first, so its size and padding sit outside the background,
        // shimmer and empty click handler.
        Column(
            modifier = modifier
                .background(fillBg)
                .shimmer()
                .clickNoIndication { },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The top section has three stacked blocks: a full-width 36dp bar, a 213x18dp line,
            // and a square. The square's aspectRatio(1f) makes its height equal its width, so a
            // 360dp-wide column gives a 360dp-tall block.
            Column(
                modifier = Modifier.Companion.padding(
                    horizontal = spacing_S_PLUS,
                    vertical = 0.dp,
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                SkeletonBox(
                    Modifier.Companion
                        .padding(
                            vertical = spacing_XS,
                        )
                        .fillMaxWidth()
                        .height(36.dp),
                )
                // This align overrides the column's Start alignment for this block alone, so only
                // this line is centered.
                SkeletonBox(
                    Modifier.Companion
                        .padding(
                            vertical = 9.dp,
                        )
                        .size(width = 213.dp, height = 18.dp)
                        .align(Alignment.Companion.CenterHorizontally),
                )

                SkeletonBox(
                    Modifier.Companion
                        .padding(
                            vertical = spacing_XS,
                        )
                        .fillMaxWidth()
                        .aspectRatio(1f),
                )
            }
            // The two padding calls add up: top 18dp and bottom spacing_XS_PLUS, plus
            // spacing_S_PLUS on each side.
            Row(
                modifier = Modifier.Companion
                    .padding(
                        top = 18.dp,
                        bottom = spacing_XS_PLUS,
                    )
                    .padding(
                        horizontal = spacing_S_PLUS,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Companion.CenterVertically,
            ) {
                SkeletonBox(Modifier.Companion.size(width = 194.dp, height = 20.dp))
                // The weighted spacer takes all leftover width, which pushes the 74x14dp block
                // against the row's end.
                Spacer(Modifier.Companion.weight(1f))
                SkeletonBox(Modifier.Companion.size(width = 74.dp, height = 14.dp))
            }
            // The end padding is 0dp, so the card row runs to the right edge. Four 96dp cards need
            // 384dp plus three spacing_XXXS gaps.
            Row(
                modifier = Modifier.Companion
                    .padding(
                        start = spacing_S_PLUS,
                        top = spacing_S_PLUS,
                        end = 0.dp,
                        bottom = 18.dp,
                    ),
                horizontalArrangement = Arrangement.spacedBy(spacing_XXXS),
                verticalAlignment = Alignment.Top,
            ) {
                // 0..3 is inclusive, so four cards are drawn.
                for (index in 0..3) {
                    // These cards use a vertical gradient instead of SkeletonBox. It runs from
                    // fill6 at the top to fully transparent at the bottom.
                    Box(
                        modifier = Modifier.Companion
                            .size(width = 96.dp, height = 170.dp)
                            .background(
                                brush = Brush.Companion.verticalGradient(
                                    colors = listOf(
                                        fill6,
                                        fill6.copy(alpha = 0f),
                                    ),
                                ),
                            ),
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun HomeSkeletonPreView() {
    HomeSkeleton()
}

/**
 * Paints a solid fill6 rectangle. Its size comes only from the modifier passed in, so a modifier
 * without size or fill gives the Box no content to size it.
 */
@Composable
private fun SkeletonBox(modifier: Modifier = Modifier.Companion) {
    Box(modifier.background(fill6))
}

/**
 * Length of the exit fade in milliseconds.
 */
private const val DURATION_TIME = 100
