/*
 * Wraps the shared wishlist view model as a four-argument callback. Invoking it forwards the
 * product id, optional size id, add flag and optional price to updateWishList.
 */
package com.raldeno.productslice.fragments

import com.raldeno.pandakit.wishlist.WishlistSharedViewModel

class ProductDetailFragmentModifyWishList(
    private val viewModel: WishlistSharedViewModel
) : (String, String?, Boolean, Double?) -> Unit {

    fun modifyWishList2(
        productId: String,
        sizeId: String?,
        add: Boolean,
        price: Double?
    ) {
        // Arguments keep their order and are not checked, so null size or price reach the view
        // model as given.
        viewModel.updateWishList(productId, sizeId, add, price)
    }

    override fun invoke(
        productId: String,
        sizeId: String?,
        add: Boolean,
        price: Double?
    ) {
        modifyWishList2(productId, sizeId, add, price)
    }
}
