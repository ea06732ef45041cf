/*
 * A no-argument callback that forwards clicks to the fragment's onClickShippingFeeRules.
 */
package com.raldeno.bagslice.fragments

internal class ShippingFeeRulesClickHandler(private val bagFragment: BagFragment) : () -> Unit {
    override fun invoke() {
        bagFragment.onClickShippingFeeRules()
    }
}
