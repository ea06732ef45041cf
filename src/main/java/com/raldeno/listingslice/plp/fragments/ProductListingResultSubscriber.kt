/*
 * Drives the fragment's screen state from the view model's result flow, mapping loading, failure
 * and success to matching fragment calls.
 */
package com.raldeno.listingslice.plp.fragments

import com.raldeno.appkit.common.Result

internal class ProductListingResultSubscriber(
    private val fragment: ProductListingFragment,
) {

    /**
     * Suspends while the flow keeps emitting; cancelling the calling coroutine stops collection.
     */
    suspend fun subscribe() {
        fragment.viewModel.result.collect { result ->
            when {
                result is Result.Loading -> fragment.setLoadingState()
                result is Result.Failure -> fragment.setFailureState(result)
                result is Result.Success -> {
                    fragment.setContentState(result)
                    // Content is set first, and the placeholder is then shown on top.
                    if (result.value.containsOnlyAccessMessages) {
                        fragment.showPlaceholder()
                    }
                }
            }
        }
    }
}
