package com.raldeno.bagslice.fragments

/**
 * Reference to [BagFragment.onClickShippingFeeRules] on the given fragment.
 */
internal class ShippingFeeRulesAction(private val receiver: BagFragment) : () -> Unit {
    /**
     * Each call goes straight to the fragment; no lifecycle check is made first.
     */
    override fun invoke() {
        receiver.onClickShippingFeeRules()
    }
}
