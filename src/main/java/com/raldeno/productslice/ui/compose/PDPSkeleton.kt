/*
 * Draws a static loading placeholder laid out like a product detail page, with no parameters and
 * no state. A full-screen Box holds a column of grey blocks (image, text bars, label rows) and
 * then a bottom action bar. The bar is declared after the column, so it is drawn on top of it.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.pandakit.ui.compose.shimmer

/**
 * Fixed width and height for each placeholder text bar, drawn top to bottom in list order. The
 * differing widths make the bars read like text lines of uneven length.
 */
private val textSkeletonSizes = listOf(
    DpSize(70.dp, 15.dp),
    DpSize(170.dp, 20.dp),
    DpSize(232.dp, 20.dp),
    DpSize(112.dp, 16.dp)
)

/**
 * Takes no data, so it can be shown before any product has loaded.
 */
@Composable
fun PDPSkeleton() {
    // The background and shimmer are set once on this outer Box rather than on each block. The
    // image block's height comes from its aspect ratio: on a 360dp-wide screen, 360 / 0.7780083
    // gives about 462.7dp.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(fillBg)
            .shimmer()
    ) {
        // skeleton content
        Column(
            verticalArrangement = Arrangement.spacedBy(spacing_S_PLUS)
        ) {
            // fake product image
            Box(
                modifier = Modifier
                    .statusBarsPadding()
                    .fillMaxWidth()
                    .aspectRatio(0.7780083f)
                    .background(fill6)
            )

            // Only the text bars and rows get side padding; the image above spans the full width.
            Column(
                modifier = Modifier.padding(horizontal = spacing_M),
                verticalArrangement = Arrangement.spacedBy(spacing_S_PLUS)
            ) {
                // fake short texts
                textSkeletonSizes.forEach {
                    Box(
                        modifier = Modifier
                            .size(it)
                            .background(fill6),
                    )
                }

                // fake rows
                repeat(3) {
                    // Each row has a fixed 30dp block, then a weighted block that takes whatever
                    // width is left after that block and the spacing.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(spacing_S_PLUS)
                    ) {
                        Box(
                            modifier = Modifier
                                .size(width = 30.dp, height = 20.dp)
                                .background(fill6)
                        )
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(20.dp)
                                .background(fill6)
                        )
                    }
                }
            }
        }
        // bottom actions
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .background(fillBg)
                .padding(horizontal = spacing_S_PLUS, vertical = spacing_S),
            horizontalArrangement = Arrangement.spacedBy(spacing_S),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Because the bar has its own fillBg background and sits at the bottom, it hides any
            // column blocks that reach behind it.
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing_S)
            ) {
                // fake action buttons
                repeat(2) {
                    Box(
                        modifier = Modifier
                            .size(30.dp)
                            .background(fill6)
                    )
                }
            }
            // Both wide buttons have weight 1f, so they split this row's width equally.
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing_XS_PLUS)
            ) {
                // fake action buttons
                repeat(2) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(42.dp)
                            .background(fill6)
                    )
                }
            }
        }
    }
}

/**
 * Renders the skeleton in the IDE preview.
 */
@Preview
@Composable
private fun ProductDetailScreenPreview() {
    PDPSkeleton()
}
