/*
 * Shows a non-null warning as a toast with the warning icon, then clears the favourite brands
 * error; null does nothing.
 */
package com.raldeno.listingslice.plp.fragments

import com.raldeno.listingslice.R

internal class ProductListingWarningCollector(
    private val fragment: ProductListingFragment,
) {

    suspend fun handleWarning(warning: String?) {
        warning?.let {
            fragment.showToast(it, R.drawable.ic_warning)
            fragment.favouriteBrandsViewModel.clearError()
        }
    }
}
