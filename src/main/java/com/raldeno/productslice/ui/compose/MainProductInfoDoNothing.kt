/*
 * Supplies a no-argument callback whose every call just returns Unit.
 */
package com.raldeno.productslice.ui.compose

internal data object MainProductInfoDoNothing : () -> Unit {

    private fun doNothing() = Unit

    override fun invoke() = doNothing()
}
