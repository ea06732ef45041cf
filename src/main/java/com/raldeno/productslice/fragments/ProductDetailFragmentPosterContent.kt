/*
 * Holds one poster fixed at construction and offers a composable that draws it with
 * PDPPosterScreen.
 */
package com.raldeno.productslice.fragments

import androidx.compose.runtime.Composable
import com.raldeno.pandakit.socialshare.PDPPoster
import com.raldeno.productslice.ui.compose.PDPPosterScreen

class ProductDetailFragmentPosterContent(
    private val poster: PDPPoster
) {

    @Composable
    fun PosterContent() {
        PDPPosterScreen(
            data = poster
        )
    }
}
