/*
 * Forwards each invocation of this no-argument callback to the fragment's search-click handler.
 */
package com.raldeno.listingslice.plp.fragments

internal class SearchClickFunction(private val fragment: ProductListingFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.onClickSearch()
    }
}
