/*
 * Collects nullable error messages from a flow and shows each non-null one as a warning toast on
 * the product fragment. It then clears that error in the favourite-brands view model.
 */
package com.raldeno.productslice.fragments

import com.raldeno.productslice.R
import kotlinx.coroutines.flow.FlowCollector

class ProductDetailFragmentMessageCollector(
    private val productDetailFragment: ProductDetailFragment
) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        showMessage(value)
    }

    suspend fun showMessage(message: String?) {
        message?.let {
            productDetailFragment.showToast(
                message = it,
                iconRes = R.drawable.ic_warning
            )
            // Clearing happens only after a message was shown. A null emission neither toasts nor
            // clears.
            productDetailFragment.favouriteBrandsViewModel.clearError()
        }
    }
}
