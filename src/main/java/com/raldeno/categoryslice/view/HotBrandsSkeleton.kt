/*
 * Draws a loading placeholder from fill6 shapes: a short bar standing in for a heading, then one
 * row of rounded pills per entry in pillWidths. HotBrandsSkeleton lays these out in nested columns
 * and PillSkeleton draws each pill; nothing holds state.
 */
package com.raldeno.categoryslice.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS

/**
 * Each inner array becomes one row and each number one pill width in dp, so two rows of four pills
 * are drawn; adding an inner array adds a row.
 */
private val pillWidths = arrayOf(
    arrayOf(79, 126, 108, 100),
    arrayOf(108, 127, 152, 99)
)

@Composable
fun HotBrandsSkeleton() {
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing_S_PLUS)
    ) {
        // Padding comes before size, so the 72 by 15 dp bar plus 3 dp above and 4 dp below takes
        // 22 dp of column height, with only the inner 15 dp filled.
        Box(
            modifier = Modifier
                .padding(
                    bottom = 4.dp,
                    top = 3.dp,
                )
                .size(width = 72.dp, height = 15.dp)
                .background(
                    color = fill6,
                )
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(spacing_XS_PLUS)
        ) {
            pillWidths.forEach { width ->
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(spacing_XS_PLUS),
                    userScrollEnabled = false
                ) {
                    items(width) {
                        PillSkeleton(width = it.dp)
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun HotBrandsSkeletonPreview() {
    Column(
        verticalArrangement = Arrangement.Top
    ) {
        HotBrandsSkeleton()
    }
}

/**
 * Height defaults to 38 dp; the 100 dp corner radius is limited to half the height, so each pill
 * gets fully round ends.
 */
@Composable
private fun PillSkeleton(width: Dp, height: Dp = 38.dp) {
    Box(
        modifier = Modifier
            .size(width = width, height = height)
            .background(
                color = fill6,
                shape = RoundedCornerShape(size = 100.dp)
            )
    )
}
