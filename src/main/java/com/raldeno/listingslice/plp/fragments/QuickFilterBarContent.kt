/*
 * Renders the quick filter bar in Compose, styling items from the promo style and sending toggles
 * to the listing view model.
 */
package com.raldeno.listingslice.plp.fragments

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.listingslice.plp.compose.QuickFilterBar
import com.raldeno.listingslice.plp.viewmodels.ProductListingViewModel

internal class QuickFilterBarContent(
    private val isVisible: Boolean,
    private val fragment: ProductListingFragment,
    private val viewModel: ProductListingViewModel,
) {

    @Composable
    fun QuickFilterContent() {
        // isVisible is a constructor value, so this instance never changes visibility.
        if (isVisible) {
            // This recomposes whenever the promo style emits while the lifecycle is at least
            // started.
            val promoStyle = fragment.promoViewModel.style.collectAsStateWithLifecycle().value
            QuickFilterBar(
                viewModel.applyQuickFilterStyle(promoStyle),
                { item ->
                    viewModel.onQuickFilterToggled(item)
                },
            )
        }
    }
}
