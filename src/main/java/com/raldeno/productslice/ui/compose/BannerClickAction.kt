/*
 * Callable wrapper that passes a banner state to the view model's onBannerAction handler.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.taskbanner.BannerUiState
import com.raldeno.pandakit.taskbanner.TaskAndEngagementViewModel

internal class BannerClickAction(
    private val viewModel: TaskAndEngagementViewModel
) {
    operator fun invoke(banner: BannerUiState) = viewModel.onBannerAction(banner)
}
