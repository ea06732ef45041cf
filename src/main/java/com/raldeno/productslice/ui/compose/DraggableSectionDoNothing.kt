/*
 * Supplies a no-argument callback that does nothing when invoked.
 */
package com.raldeno.productslice.ui.compose

internal object DraggableSectionDoNothing : () -> Unit {

    override fun invoke() = Unit
}
