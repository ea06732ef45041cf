/*
 * A no-argument callback that passes the fixed firstLinkIndex to the wrapped onIndexClick each
 * time it is invoked.
 */
package com.raldeno.accountslice.views.inappmessage

private class FeedsImageViewSixFirstLinkClick(private val onIndexClick: (index: Int) -> Unit) : Function0<Unit> {
    override fun invoke() {
        onFirstLinkClick(firstLinkIndex)
    }

    private fun onFirstLinkClick(index: Int) {
        onIndexClick(index)
    }
}
