/*
 * Passes a brand header image click's title and deep link, either of which may be null, unchanged
 * to the view model's deep-link handler.
 */
package com.raldeno.listingslice.plp.fragments

import com.raldeno.listingslice.plp.viewmodels.ProductListingViewModel

private class BrandHeaderImageClickFunction(private val viewModel: ProductListingViewModel) : Function2<String?, String?, Unit> {
    override fun invoke(title: String?, deepLink: String?) {
        viewModel.onDeepLinkClicked(title, deepLink)
    }
}
