/*
 * Acts on header carousel scrolls only once the pager has settled. It converts the position with
 * realIndex against the image count, logs that index and stores it in the view model.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.ui.compose.realIndex
import com.raldeno.productslice.model.PDPUiModel
import com.raldeno.productslice.model.ProductHeaderUiModel
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

internal class ImageScrollHandler(
    private val model: PDPUiModel,
    private val viewModel: ProductDetailViewModel,
) : (Int, Boolean) -> Unit {
    override fun invoke(position: Int, settled: Boolean) {
        if (settled) {
            val header = model as ProductHeaderUiModel
            val images = header.imageUrls.orEmpty()
            val realIndex = realIndex(position, images.size)
            analytic_onImageScrolled(realIndex)
            // Stored one-based, so real index 0 becomes carouselIndex 1.
            viewModel.carouselIndex = realIndex + 1
        }
    }
}
