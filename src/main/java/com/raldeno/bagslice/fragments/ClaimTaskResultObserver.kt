/*
 * Turns claim task results into loading state and toasts. Loading shows the base fragment's
 * indicator with the result's message, and every other result dismisses it. Success then shows its
 * message with the success icon, and Failure shows its message with the error icon.
 */
package com.raldeno.bagslice.fragments

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.bagslice.R

internal class ClaimTaskResultObserver(
    private val baseFragment: BaseFragment<*>,
    private val loadingVisible: Boolean,
    private val bagFragment: BagFragment
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        handleClaimTaskResult(result)
    }

    private fun handleClaimTaskResult(result: Result<Unit>) {
        if (result is Result.Loading) {
            baseFragment.showLoading(loadingVisible, result.message)
        } else {
            baseFragment.dismissLoading(loadingVisible)
        }

        when (result) {
            is Result.Success -> {
                // orEmpty lets a success that carries a null message still produce the success
                // toast.
                bagFragment.showToast(
                    result.message.orEmpty(),
                    R.drawable.ic_loading_success
                )
            }

            is Result.Failure -> {
                bagFragment.showToast(result.message, R.drawable.ic_error_alert)
            }
            else -> {}
        }
    }
}
