/*
 * Opens a product listing page once a ProductListDataSource has loaded. Loading shows the base
 * fragment's indicator with its message, and any other result dismisses it. Only a Success
 * navigates, to the page named by R.string.page_listing, with a ProductListingParameter wrapping
 * the loaded data source and a localized title. A Failure or any other result only dismisses the
 * indicator.
 */
package com.raldeno.bagslice.fragments

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.bagslice.R
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.search.source.ProductListDataSource

internal class OosListingResultObserver(
    private val baseFragment: BaseFragment<*>,
    private val loadingVisible: Boolean,
    private val bagFragment: BagFragment
) : (Result<ProductListDataSource>) -> Unit {
    override fun invoke(result: Result<ProductListDataSource>) {
        handleOosListingResult(result)
    }

    private fun handleOosListingResult(result: Result<ProductListDataSource>) {
        if (result is Result.Loading) {
            baseFragment.showLoading(loadingVisible, result.message)
        } else {
            baseFragment.dismissLoading(loadingVisible)
        }

        when (result) {
            is Result.Success -> {
                // The target is chosen by page name through pageName rather than by a navigation
                // action id.
                bagFragment.navigator.navigate(
                    pageName = R.string.page_listing.pageName,
                    parameter = ProductListingParameter(dataSource = result.value),
                    title = com.raldeno.appkit.ui.utils.localizedString(R.string.bag_shoppingBagOosSeeSimilarListTitle)
                )
            }
            else -> {}
        }
    }
}
