/*
 * Click listener for the size guide button that calls the view model's navigateToSizeGuide.
 */
package com.raldeno.productslice.ui.compose

import android.view.View
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

internal class SizeGuideClickListener(private val viewModel: ProductDetailViewModel) :
    View.OnClickListener {
    override fun onClick(v: View) {
        viewModel.navigateToSizeGuide()
    }
}
