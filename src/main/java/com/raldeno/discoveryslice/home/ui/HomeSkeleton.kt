/*
 * Draws a loading placeholder for the home screen. A single column stacks a non-scrolling row of
 * six grey tab blocks above the listing placeholder, and shimmer is applied once to the whole
 * column. The preview renders the same composable with no arguments.
 */
package com.raldeno.discoveryslice.home.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.discoveryslice.listing.ui.ListingSkeleton
import com.raldeno.pandakit.ui.compose.shimmer

@Preview
@Composable
fun HomeLoadingScreenPreview() {
    HomeSkeleton()
}

@Composable
internal fun HomeSkeleton() {
    Column(
        modifier = Modifier
            .background(color = fillBg)
            .fillMaxWidth()
            .shimmer()
            .clickNoIndication {},
    ) {
        TabSkeleton()
        ListingSkeleton(false)
    }
}

@Composable
private fun TabSkeleton() {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = spacing_S_PLUS,
                top = spacing_XS,
            ),
        horizontalArrangement = Arrangement.spacedBy(spacing_M),
        userScrollEnabled = false,
    ) {
        // Six fixed 42 by 24 dp grey boxes stand in for tabs. Scrolling is disabled, so any boxes
        // that do not fit the width are never shown.
        items(6) {
            Box(
                modifier = Modifier
                    .size(width = 42.dp, height = 24.dp)
                    .background(Color.LightGray),
            )
        }
    }
}
