/*
 * A no-argument callback that reports the index after its stored one: with index 4, invoking it
 * calls onIndexClick(5).
 */
package com.raldeno.accountslice.views.inappmessage

private class FeedsImageViewSixNextIndexClick(
    private val onIndexClick: (index: Int) -> Unit,
    private val index: Int
) : Function0<Unit> {

    override fun invoke() {
        onNextIndexClick(index + 1)
    }

    private fun onNextIndexClick(index: Int) {
        onIndexClick(index)
    }
}
