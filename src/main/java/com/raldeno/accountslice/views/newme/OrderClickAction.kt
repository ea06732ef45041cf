/*
 * Adapts the order-click callback into a no-argument lambda that forwards to actions.onOrderClick.
 */
package com.raldeno.accountslice.views.newme

internal class OrderClickAction(
    private val actions: AccountContentItemActions
) : () -> Unit {

    private fun onOrderClick() {
        actions.onOrderClick()
    }

    override fun invoke() = onOrderClick()
}
