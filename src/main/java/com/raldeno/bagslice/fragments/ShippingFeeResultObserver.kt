/*
 * Opens the shipping fee screen with the text the request returned. Loading shows the base
 * fragment's indicator with its message, and any other result dismisses it. A Success with a
 * non-null value navigates through the bag-to-shipping-fee action, packing a localized tips title
 * and that value into ShippingFeeFragmentArgs as a bundle. A Success with a null value, or a
 * Failure, only dismisses the indicator.
 */
package com.raldeno.bagslice.fragments

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.bagslice.R

internal class ShippingFeeResultObserver(
    private val baseFragment: BaseFragment<*>,
    private val loadingVisible: Boolean,
    private val bagFragment: BagFragment
) : (Result<String?>) -> Unit {
    override fun invoke(result: Result<String?>) {
        handleShippingFeeResult(result)
    }

    private fun handleShippingFeeResult(result: Result<String?>) {
        if (result is Result.Loading) {
            baseFragment.showLoading(loadingVisible, result.message)
        } else {
            baseFragment.dismissLoading(loadingVisible)
        }

        when (result) {
            is Result.Success -> {
                result.value?.let {
                    bagFragment.navigator.navigate(
                        R.id.action_bagFragment_to_shippingFeeFragment,
                        args = ShippingFeeFragmentArgs(
                            title = localizedString(R.string.bag_shoppingBagShippingFeeAndTaxTipsTitle),
                            content = it
                        ).toBundle()
                    )
                }
            }
            else -> {}
        }
    }
}
