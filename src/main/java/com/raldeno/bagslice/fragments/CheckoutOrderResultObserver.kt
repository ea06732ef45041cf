/*
 * Reacts to checkout order results by toggling the base fragment's loading indicator and reporting
 * failures. A Loading result shows the indicator with its message and also calls
 * dismissLoading(false) on the bag fragment. Any other result dismisses the base fragment's
 * indicator. After that, only a Failure does more, showing its message as a toast with the error
 * icon, while a Success ends at the dismissal.
 */
package com.raldeno.bagslice.fragments

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.bagslice.R

internal class CheckoutOrderResultObserver(
    private val baseFragment: BaseFragment<*>,
    private val loadingVisible: Boolean,
    private val bagFragment: BagFragment
) : (Result<CheckoutOrder>) -> Unit {
    override fun invoke(result: Result<CheckoutOrder>) {
        handleCheckoutOrderResult(result)
    }

    private fun handleCheckoutOrderResult(result: Result<CheckoutOrder>) {
        val isLoading = result is Result.Loading
        if (isLoading) {
            baseFragment.showLoading(loadingVisible, (result as Result.Loading).message)
        } else {
            baseFragment.dismissLoading(loadingVisible)
        }
        when {
            isLoading -> {
                bagFragment.dismissLoading(false)
            }
            result is Result.Failure -> {
                bagFragment.showToast(
                    result.message,
                    R.drawable.ic_error_alert
                )
            }
        }
    }
}
