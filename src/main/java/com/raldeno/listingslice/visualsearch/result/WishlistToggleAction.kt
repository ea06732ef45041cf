package com.raldeno.listingslice.visualsearch.result

import com.raldeno.pandakit.uimodel.ProductItemUiModel

internal class WishlistToggleAction(private val onWishlistToggle: (String, String?, Boolean, Double) -> Unit, private val model: ProductItemUiModel) : (Boolean) -> Unit {
    /**
     * Forwards p1 as the Boolean argument, between merchantId and model.price.
     */
    override fun invoke(p1: Boolean) = onWishlistToggle(model.productId, model.merchantId, p1, model.price)
}
