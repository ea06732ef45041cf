package com.raldeno.productslice.fragments

import com.raldeno.appkit.navigator.navigator
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.productslice.R

class ProductDetailFragmentNavigateToBag(
    private val productFragment: ProductDetailFragment
) : () -> Unit {

    fun navigateToBag() {
        // Resolves the bag page name from its string resource and navigates there without
        // arguments.
        productFragment.navigator.navigate(getPageName(R.string.page_bag))
    }

    override fun invoke() {
        navigateToBag()
    }
}
