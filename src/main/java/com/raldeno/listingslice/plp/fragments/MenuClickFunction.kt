/*
 * Forwards each invocation of this no-argument callback to the fragment's menu-click handler.
 */
package com.raldeno.listingslice.plp.fragments

internal class MenuClickFunction(private val fragment: ProductListingFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.onClickMenu()
    }
}
