/*
 * Observes New In results: Loading shows the base fragment's loading indicator, and any other
 * result dismisses it. Success binds the widget to the fragment's newInProvider at the index that
 * newInIndex gives for its title, while Failure hides the provider with the failure message.
 */
package com.raldeno.homeslice.fragments

import androidx.lifecycle.Observer

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.homeslice.analytics.newInIndex
import com.raldeno.homeslice.models.NewInWidget

/**
 * Observer for New In data.
 */
class NewInObserver(
    private val baseFragment: BaseFragment<*>,
    private val showLoadingFlag: Boolean,
    private val fragment: HomeFragment
) : Observer<Result<NewInWidget>> {
    override fun onChanged(it: Result<NewInWidget>) {
        if (it is Result.Loading) {
            baseFragment.showLoading(showLoadingFlag, it.message)
        } else {
            baseFragment.dismissLoading(showLoadingFlag)
        }
        // A Loading result neither binds nor hides the provider.
        if (it is Result.Success) {
            fragment.newInProvider.bindWidget(
                it.value,
                fragment.newInIndex(
                    it.value.title ?: ""
                )
            )
        } else if (it is Result.Failure) {
            fragment.newInProvider.hide(it.message)
        }
    }
}
