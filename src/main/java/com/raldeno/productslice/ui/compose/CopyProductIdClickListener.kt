/*
 * On click, copies the bound model's product id to the clipboard and sends the confirmation
 * message to the view model through CopiedToastHandler.
 */
package com.raldeno.productslice.ui.compose

import android.view.View
import com.raldeno.pandakit.utils.addTextToClipBoard
import com.raldeno.productslice.model.DetailIntoUiModel
import com.raldeno.productslice.model.PDPUiModel
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

internal class CopyProductIdClickListener(
    private val model: PDPUiModel,
    private val viewModel: ProductDetailViewModel
) : View.OnClickListener {
    override fun onClick(v: View) {
        v.context?.addTextToClipBoard(
            text = (model as DetailIntoUiModel).productId,
            onShowToast = CopiedToastHandler(viewModel)
        )
    }
}
