package com.raldeno.discoveryslice.listing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.view.Skeleton

/**
 * One row of the listing's loading placeholder: two feed cards side by side, as the feed grid
 * lays them out, each a cover block with a title line and a shorter info line under it.
 */
@Composable
fun SkeletonImageMediaCardItem() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing_S),
        horizontalArrangement = Arrangement.spacedBy(spacing_S),
    ) {
        repeat(2) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(spacing_XS),
            ) {
                Skeleton(Modifier.fillMaxWidth().aspectRatio(0.75f), RoundedCornerShape(4.dp), 0.dp)
                Skeleton(Modifier.fillMaxWidth(), RoundedCornerShape(2.dp), 14.dp)
                Skeleton(Modifier.fillMaxWidth(0.5f), RoundedCornerShape(2.dp), 12.dp)
            }
        }
    }
}
