/*
 * Supplies a no-argument callback that returns Unit and does nothing else.
 */
package com.raldeno.productslice.ui.compose

internal data object MainProductInfoPreviewDoNothing : () -> Unit {

    private fun doNothing() = Unit

    override fun invoke() = doNothing()
}
