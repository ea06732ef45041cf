/*
 * Reports the outcome of a contents request that carries no value. Loading shows the loading
 * indicator and any other state dismisses it. Success and Failure each show a toast, with a
 * success or error icon.
 */
package com.raldeno.productslice.fragments

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.productslice.R

class ProductDetailFragmentContentsResultHandler(
    private val baseFragment: BaseFragment<*>,
    private val visible: Boolean,
    private val productFragment: ProductDetailFragment
) : (Result<out Unit>) -> Unit {

    fun handleContentsResult(result: Result<out Unit>) {
        if (result is Result.Loading) {
            baseFragment.showLoading(visible, result.message)
        } else {
            baseFragment.dismissLoading(visible)
        }
        if (result is Result.Success) {
            // A Success message may be null, so an empty string is passed and the success toast is
            // still shown.
            productFragment.showToast(result.message.orEmpty(), R.drawable.ic_loading_success)
        } else if (result is Result.Failure) {
            productFragment.showToast(result.message, R.drawable.ic_error_alert)
        }
    }

    override fun invoke(result: Result<out Unit>) {
        handleContentsResult(result)
    }
}
