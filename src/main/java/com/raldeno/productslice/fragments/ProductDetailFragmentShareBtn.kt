/*
 * A no-argument callback that, when invoked, sends the product fragment to social sharing.
 */
package com.raldeno.productslice.fragments

class ProductDetailFragmentShareBtn(
    private val productFragment: ProductDetailFragment
) : () -> Unit {

    fun onClickShareBtn2() {
        productFragment.navigateToSocialShare()
    }

    override fun invoke() {
        onClickShareBtn2()
    }
}
