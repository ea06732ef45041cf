package com.raldeno.listingslice.plp.fragments

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.raldeno.appkit.utils.getStatusBarHeight
import com.raldeno.listingslice.plp.compose.MenuContent
import com.raldeno.listingslice.plp.viewmodels.ProductListingViewModel

/**
 * Composable body for the menu. It reads the transition state and items from the view model on
 * every recomposition.
 */
private class MenuContentLambda(private val viewModel: ProductListingViewModel) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // When the changed flags report no change and the composer is skipping, the whole group is
        // skipped and MenuContent is not called.
        if (changed and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and end are both guarded by the same check, so they stay paired.
            if (isTraceInProgress()) {
                traceEventStart(
                    854420779, changed, -1,
                    "com.raldeno.listingslice.plp.fragments.ProductListingFragment.onClickMenu.<anonymous>.<anonymous>.<anonymous> (ProductListingFragment.kt:229)"
                )
            }
            MenuContent(
                viewModel.menuTransitionState,
                getStatusBarHeight(),
                viewModel.menuItems,
                viewModel::onClickMenuItem,
                composer,
                MutableTransitionState.`$stable` or 0x200
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
