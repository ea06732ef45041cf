/*
 * Suspends on the view model's static-info fetch and returns its result unchanged, null included.
 */
package com.raldeno.loyaltyslice.viewmodels.taskcenter

import com.raldeno.loyaltyslice.models.taskcenter.BWTaskCenter

internal class StaticInfoLoader(
    private val viewModel: TaskCenterViewModel,
) {
    suspend fun load(): BWTaskCenter? {
        return viewModel.fetchStaticInfo()
    }
}
