/*
 * Handles the result of loading promotion details for the product page. Loading shows the loading
 * indicator and other states dismiss it. Success opens the promotion detail page with the loaded
 * parameter. A Failure only dismisses loading and shows nothing else.
 */
package com.raldeno.productslice.fragments

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.pandakit.navigations.PromotionDetailParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.productslice.R
import com.raldeno.appkit.navigator.navigator

class ProductDetailFragmentPromotionResultHandler(
    private val baseFragment: BaseFragment<*>,
    private val visible: Boolean,
    private val productFragment: ProductDetailFragment
) : (Result<out PromotionDetailParameter>) -> Unit {

    fun handlePromotionResult(result: Result<out PromotionDetailParameter>) {
        if (result is Result.Loading) {
            baseFragment.showLoading(visible, result.message)
        } else {
            baseFragment.dismissLoading(visible)
        }
        if (result is Result.Success) {
            // The page name is resolved from a string resource, and the result's
            // PromotionDetailParameter is passed to navigate as the page's argument.
            productFragment.navigator.navigate(
                getPageName(R.string.page_promotion_detail),
                result.value
            )
        }
    }

    override fun invoke(result: Result<out PromotionDetailParameter>) {
        handlePromotionResult(result)
    }
}
