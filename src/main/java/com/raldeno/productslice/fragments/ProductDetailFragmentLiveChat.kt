/*
 * A no-argument callback that, when invoked, asks the product fragment to show live chat from the
 * top.
 */
package com.raldeno.productslice.fragments

class ProductDetailFragmentLiveChat(
    private val productFragment: ProductDetailFragment
) : () -> Unit {

    fun showLiveChatFromTop2() {
        productFragment.showLiveChatFromTop()
    }

    override fun invoke() {
        showLiveChatFromTop2()
    }
}
