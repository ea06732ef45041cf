/*
 * Shows a loading placeholder of three stacked skeleton media cards on a fillBg surface, with a
 * shimmer effect by default, and includes a preview of it.
 */
package com.raldeno.discoveryslice.listing.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.pandakit.ui.compose.shimmer

@Preview
@Composable
fun HomeLoadingScreenPreview() {
    ListingSkeleton()
}

@Composable
fun ListingSkeleton(showShimmer: Boolean=true) {
    // When showShimmer is false, a plain Modifier is used, so the cards are drawn without the
    // shimmer.
    Surface(
        modifier = if (showShimmer) Modifier.shimmer() else Modifier,
        color = fillBg
    ) {
        Column {
            SkeletonImageMediaCardItem()
            SkeletonImageMediaCardItem()
            SkeletonImageMediaCardItem()
        }
    }
}
