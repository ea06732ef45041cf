/*
 * A no-argument callback that, when invoked, asks the product fragment to navigate back.
 */
package com.raldeno.productslice.fragments

class ProductDetailFragmentToolbarBack(
    private val productFragment: ProductDetailFragment
) : () -> Unit {

    fun onToolbarBack3() {
        productFragment.onNavigateBack()
    }

    override fun invoke() {
        onToolbarBack3()
    }
}
