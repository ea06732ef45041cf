package com.raldeno.listingslice.plp.fragments

import com.raldeno.appservice.models.GenderType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each gender-to-brands map on to the fragment's view model unchanged, for its opt-in.
 */
internal class GenderFiltersCollector constructor(
    private val fragment : ProductListingFragment
) : FlowCollector<Map<GenderType, List<String>>> {
    /**
     * Runs in the collecting coroutine, so updates apply in emission order.
     */
    override suspend fun emit(value: Map<GenderType, List<String>>) {
        fragment.viewModel.showOptIn(value)
    }
}
