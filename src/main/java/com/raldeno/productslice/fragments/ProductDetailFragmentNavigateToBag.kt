package com.raldeno.productslice.fragments

import com.raldeno.appkit.navigator.navigator
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.utils.popToRootAndGoto

class ProductDetailFragmentNavigateToBag(
    private val productFragment: ProductDetailFragment
) : () -> Unit {

    fun navigateToBag() {
        // The bag is the Bag tab's root: the tab's own stack is popped and the Bag tab selected.
        productFragment.navigator.popToRootAndGoto(NavItemName.BAG)
    }

    override fun invoke() {
        navigateToBag()
    }
}
