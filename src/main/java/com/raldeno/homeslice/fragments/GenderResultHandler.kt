/*
 * Handles each gender-change Result by showing the base fragment's loading indicator for Loading
 * and dismissing it for any other state. It then posts to the home fragment's root view, so a
 * successful gender reaches onGenderChanged on a later pass of the view's message queue.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appservice.models.GenderType

/**
 * Handler for gender change results.
 */
class GenderResultHandler(
    private val baseFragment: BaseFragment<*>,
    private val showLoadingFlag: Boolean,
    private val fragment: HomeFragment
) : Function1<Result<GenderType?>, Unit> {
    override fun invoke(result: Result<GenderType?>) {
        if (result is Result.Loading) {
            baseFragment.showLoading(showLoadingFlag, result.message)
        } else {
            baseFragment.dismissLoading(showLoadingFlag)
        }
        fragment.binding.root.post(object : Runnable {
            override fun run() {
                if (result is Result.Success) {
                    // A Success that carries null is ignored.
                    result.value?.let { fragment.onGenderChanged(it) }
                }
            }
        })
    }
}
