/*
 * Forwards each invocation of this no-argument callback to the fragment's back-click handler.
 */
package com.raldeno.listingslice.plp.fragments

internal class BackClickFunction(private val fragment: ProductListingFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.onClickBack()
    }
}
