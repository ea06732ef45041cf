/*
 * Handles the results of feedback submitted for bag recommendations. Loading shows the base
 * fragment's indicator with its message, and any other result dismisses it. On Success, the
 * returned string goes to the view model's removeRecommendationItem, and then a localized
 * completion toast with a tick icon appears. Failure shows its message with the error icon.
 */
package com.raldeno.bagslice.fragments

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.bagslice.R

internal class FeedbackSubmitResultObserver(
    private val baseFragment: BaseFragment<*>,
    private val loadingVisible: Boolean,
    private val bagFragment: BagFragment
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        handleFeedbackSubmitResult(result)
    }

    private fun handleFeedbackSubmitResult(result: Result<String>) {
        if (result is Result.Loading) {
            baseFragment.showLoading(loadingVisible, result.message)
        } else {
            baseFragment.dismissLoading(loadingVisible)
        }

        when (result) {
            is Result.Success -> {
                // Removal runs before the toast, so the list update does not wait on the toast.
                bagFragment.vm.removeRecommendationItem(result.value)

                bagFragment.showToast(
                    com.raldeno.appkit.ui.utils.localizedString(R.string.pandakit_feeds_userfeedback_item_complete),
                    R.drawable.ic_tick_circle
                )
            }

            is Result.Failure -> {
                bagFragment.showToast(result.message, R.drawable.ic_error_alert)
            }
            else -> {}
        }
    }
}
