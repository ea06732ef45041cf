/*
 * Observer that turns each stylist result into loading-indicator changes on a base fragment and
 * into updates on the home fragment's stylist provider.
 */
package com.raldeno.homeslice.fragments

import androidx.lifecycle.Observer
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.homeslice.models.StylistWidget

class ObserveStylistDataObserver(
    private val baseFragment: BaseFragment<*>,
    private val loading: Boolean,
    private val fragment: HomeFragment
) : Observer<com.raldeno.appkit.common.Result<*>> {
    override fun onChanged(value: com.raldeno.appkit.common.Result<*>) {
        handleResult(value)
    }

    fun handleResult(result: com.raldeno.appkit.common.Result<*>) {
        // Every result that is not Loading dismisses the indicator, including kinds that are
        // neither Success nor Failure, which then change nothing else.
        if (result is com.raldeno.appkit.common.Result.Loading) {
            baseFragment.showLoading(loading, result.message)
        } else {
            baseFragment.dismissLoading(loading)
        }
        if (result is com.raldeno.appkit.common.Result.Success<*>) {
            // A value that is not a StylistWidget is passed on as null.
            fragment.stylistProvider.bindWidget(result.value as? StylistWidget)
        } else if (result is com.raldeno.appkit.common.Result.Failure) {
            fragment.stylistProvider.hideStylist(result.message)
        }
    }
}
