/*
 * Reacts to each brand-list Result by driving the fragment's loading indicator, then either
 * filling the adapter or leaving the screen.
 */
package com.raldeno.listingslice.filter.fragments

import androidx.lifecycle.Observer
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.listingslice.filter.adapters.FilterAllBrandAdapter
import com.raldeno.listingslice.filter.models.FilterBrandsItemModel
import com.raldeno.listingslice.filter.viewmodels.InitialBrandsNullException

/**
 * Observes the brand list result: toggles the loading state, fills the adapter on success
 * and leaves the screen when the initial brands are missing.
 */
internal class ResultObserver<T : FilterBrandsItemModel>(
    private val fragment: BaseFragment<*>,
    private val showLoadingFlag: Boolean,
    private val adapter: FilterAllBrandAdapter,
    private val owner: FilterAllBrandsFragment
) : Observer<Result<List<T>>> {

    override fun onChanged(result: Result<List<T>>) {
        handleResult(result)
    }

    private fun handleResult(result: Result<List<T>>) {
        // Loading shows the indicator with the result's message; every other state dismisses it
        // before content is handled.
        if (result is Result.Loading) {
            fragment.showLoading(showLoadingFlag, result.message)
        } else {
            fragment.dismissLoading(showLoadingFlag)
        }
        // Success replaces the adapter's list; a Failure caused by InitialBrandsNullException
        // calls onSystemBack, and any other failure only dismisses the loading.
        if (result is Result.Success) {
            adapter.submitList(result.value)
        } else if (result is Result.Failure
            && result.exception is InitialBrandsNullException
        ) {
            owner.onSystemBack()
        }
    }

}
