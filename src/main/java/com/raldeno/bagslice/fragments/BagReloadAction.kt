/*
 * A no-argument callback that asks the bag view model to reload.
 */
package com.raldeno.bagslice.fragments

internal class BagReloadAction(
    private val bagFragment: BagFragment
) : () -> Unit  {
    override fun invoke() {
        bagFragment.vm.reload()
    }
}
