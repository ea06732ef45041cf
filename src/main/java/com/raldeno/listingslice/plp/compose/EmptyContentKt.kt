/*
 * Shows the listing_listingNoItems string near the top of a box that fills the available space
 * with the fillBg background. The preview renders it as is, since EmptyContent takes no arguments.
 */
package com.raldeno.listingslice.plp.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.listingslice.R

@Composable
fun EmptyContent() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(fillBg),
    ) {
        // The text is pinned to the top centre and pushed down by three times spacing_L instead of
        // being vertically centred, so its position does not change with the container's height.
        Text(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = spacing_L * 3),
            text = stringResource(R.string.listing_listingNoItems),
            style = textStyle.body,
        )
    }
}

@Preview
@Composable
private fun EmptyContentPreview() {
    EmptyContent()
}
