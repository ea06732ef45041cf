/*
 * Returns the view model's rewards count as is, null included.
 */
package com.raldeno.loyaltyslice.viewmodels.taskcenter

internal class RewardsCountLoader(
    private val viewModel: TaskCenterViewModel,
) {
    suspend fun load(): Int? {
        return viewModel.fetchRewardsCount()
    }
}
