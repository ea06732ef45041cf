/*
 * Turns each poster-save Result into feedback on the product page. Loading shows the loading
 * indicator and every other state dismisses it. A Failure that is not a cancellation shows its
 * message as a toast. Success shows a localized saved-poster message.
 */
package com.raldeno.productslice.fragments

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.productslice.R
import java.util.concurrent.CancellationException

class ProductDetailFragmentPosterSaveResultHandler(
    private val baseFragment: BaseFragment<*>,
    private val visible: Boolean,
    private val productFragment: ProductDetailFragment
) : (Result<out Unit>) -> Unit {

    fun handlePosterSaveResult(result: Result<out Unit>) {
        if (result is Result.Loading) {
            baseFragment.showLoading(visible, result.message)
        } else {
            baseFragment.dismissLoading(visible)
        }
        // A cancelled save also arrives as a Failure. Excluding CancellationException means
        // cancelling only dismisses loading, with no toast.
        if (result is Result.Failure && result.exception !is CancellationException) {
            productFragment.showToast(
                message = result.message,
                iconRes = R.drawable.ic_warning
            )
        }
        // The success text comes from a string resource rather than from the result, since the
        // Unit result carries nothing to show.
        if (result is Result.Success) {
            productFragment.showToast(
                message = localizedString(
                    R.string.pandakit_pdp_share_save_poster_success
                ),
                iconRes = R.drawable.ic_warning
            )
        }
    }

    override fun invoke(result: Result<out Unit>) {
        handlePosterSaveResult(result)
    }
}
