/*
 * Draws a static loading placeholder for a product listing page as grey blocks under one shimmer.
 * PLPSkeleton can stack a chip row and a filter bar, then always a two-column grid of
 * ProductPortraitSkeletonV3 cards. Bar widths come from refineBarWidthMap, and text line widths
 * come from fractions passed to LabelItem.
 */
package com.raldeno.listingslice.plp.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.pandakit.ui.compose.shimmer

/**
 * Each key is a bar width and each value goes to FilterItem as its spacer size. mapOf keeps
 * insertion order, so the bars draw left to right as listed.
 */
private val refineBarWidthMap = mapOf(
    32.dp to spacing_M,
    43.dp to spacing_M,
    53.dp to 0.dp,
    0.dp to 0.dp,
    15.dp to spacing_XXS,
    34.dp to 0.dp
)

/**
 * Fractions of the available width for one text line; each chip in the row picks one at random.
 */
internal val labelWidthList = listOf(0.8f, 1.0f, 0.63870966f, 0.47096774f)

@Composable
private fun RowScope.FilterItem(width: Dp, height: Dp) {
    // A zero width draws no bar. The weighted Spacer takes the leftover space, so the 15 dp and 34
    // dp bars that follow it are pushed to the row's right edge.
    if (width > 0.dp) {
        Box(
            modifier = Modifier
                .size(width = width, height = 14.dp)
                .background(fill6)
        )
        VerticalSpacer(height)
    } else {
        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
internal fun LabelItem(fraction: Float) {
    // After HorizontalSpacer, the bar takes the given fraction of the parent width, so 0.6 in a
    // 160 dp column gives 96 dp.
    HorizontalSpacer()
    Box(
        modifier = Modifier
            .fillMaxWidth(fraction)
            .height(14.dp)
            .background(fill6)
    )
}

/**
 * One product card of the grid while loading: a 3:4 image block over a brand, name and price line.
 */
@Composable
internal fun ProductPortraitSkeletonV3() {
    Column(modifier = Modifier.padding(spacing_S)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(3f / 4f)
                .background(fill6)
        )
        // Lines are 0.6, 0.9 and 0.4 of the padded card width, top to bottom.
        listOf(0.6f, 0.9f, 0.4f).forEach { LabelItem(it) }
    }
}

@Composable
fun PLPSkeleton(showRow: Boolean = true) {
    // The shimmer sits on the outer column, so every placeholder below shares one effect.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(fillBg)
            .shimmer(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With showRow false, only the product grid is drawn.
        if (showRow) {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(spacing_S),
                horizontalArrangement = Arrangement.spacedBy(spacing_S),
                userScrollEnabled = false
            ) {
                items(10) {
                    // Each of the ten items is as wide as the row, so only the first is visible,
                    // and scrolling is off.
                    Box(modifier = Modifier.fillParentMaxWidth()) {
                        LabelItem(labelWidthList.random())
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .padding(horizontal = spacing_S, vertical = spacing_S_PLUS),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                refineBarWidthMap.forEach {
                    FilterItem(it.key, it.value)
                }
            }
        }
        // Two fixed columns with four items give two rows of two cards.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            userScrollEnabled = false
        ) {
            items(4) { ProductPortraitSkeletonV3() }
        }
    }
}

@Preview
@Composable
private fun PLPSkeletonPreview() {
    // Shows the default layout, with the chip row and filter bar present.
    PLPSkeleton()
}
