/*
 * Posts the scrolling tip at retryCount as the next lifecycle label, using an empty label if that
 * index is missing, then advances retryCount cyclically and waits three seconds before calling the
 * view model again.
 */
package com.raldeno.loyaltyslice.viewmodels

import com.raldeno.appkit.common.Event
import kotlinx.coroutines.delay

private suspend fun getNextScrollingTips(
    scrollingTips: List<String>,
    viewModel: LoyaltyCenterViewModel,
) {
    viewModel.mutableActions.postValue(
        Event(
            LoyaltyCenterAction.NextLifecycleLabel(
                label = scrollingTips.getOrNull(index = viewModel.retryCount) ?: ""
            )
        )
    )
    // For example, with 3 tips and retryCount 2, tip 2 is posted and the count wraps to 0.
    viewModel.retryCount = (viewModel.retryCount + 1) % scrollingTips.size
    delay(timeMillis = 3000)
    viewModel.getNextScrollingTips()
}
