package com.raldeno.listingslice.plp.fragments

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.raldeno.listingslice.plp.compose.PLPSkeleton

/**
 * Composable body for the loading skeleton.
 */
private class PLPSkeletonLambda(private val fragment: ProductListingFragment) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skipped when nothing changed and the composer allows skipping.
        if (changed and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1562214445, changed, -1,
                    "com.raldeno.listingslice.plp.fragments.ProductListingFragment.setLoadingState.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ProductListingFragment.kt:366)"
                )
            }
            // The argument is true unless promoVisible is exactly true, so a null value is treated
            // as no promo.
            PLPSkeleton(fragment.viewModel.promoVisible.value != true, composer, 0, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
