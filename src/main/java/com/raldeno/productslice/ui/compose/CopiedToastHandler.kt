/*
 * Forwards a string resource id to the view model's showMessage; it serves as the toast callback
 * after a product id is copied.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.productslice.viewmodel.ProductDetailViewModel

internal class CopiedToastHandler(private val viewModel: ProductDetailViewModel) :
    Function1<Int, Unit> {
    override fun invoke(msgRes: Int) {
        viewModel.showMessage(msgRes)
    }
}
