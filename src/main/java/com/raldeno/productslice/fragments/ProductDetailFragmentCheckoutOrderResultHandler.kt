/*
 * Turns each checkout-order Result into feedback on the product page. Loading shows the base
 * fragment's loading indicator with the result's message, and any other result dismisses it.
 * Failure also shows its message as a toast.
 */
package com.raldeno.productslice.fragments

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appservice.checkout.CheckoutOrder

class ProductDetailFragmentCheckoutOrderResultHandler(
    private val baseFragment: BaseFragment<*>,
    private val visible: Boolean,
    private val productFragment: ProductDetailFragment
) : (Result<out CheckoutOrder>) -> Unit {

    fun handleCheckoutOrderResult(result: Result<out CheckoutOrder>) {
        if (result is Result.Loading) {
            baseFragment.showLoading(visible, result.message)
        } else {
            baseFragment.dismissLoading(visible)
        }
        // Success only dismisses loading. The returned order value is not read here.
        if (result is Result.Failure) {
            productFragment.showToast(result.message)
        }
    }

    override fun invoke(result: Result<out CheckoutOrder>) {
        handleCheckoutOrderResult(result)
    }
}
