/*
 * Shows the listing skeleton placeholder, passing a flag that is true unless the promo visibility
 * value is exactly true.
 */
package com.raldeno.listingslice.plp.fragments

import androidx.compose.runtime.Composable
import com.raldeno.listingslice.plp.compose.PLPSkeleton

internal class PLPSkeletonLambda(private val fragment: ProductListingFragment) {
    @Composable
    fun Content() {
        // A null promo value counts as not visible, so the flag is true.
        PLPSkeleton(fragment.viewModel.getPromoVisible().value != true)
    }
}
