package com.raldeno.listingslice.visualsearch.result

import com.raldeno.pandakit.uimodel.ProductItemUiModel

internal class WishlistToggleAction(private val onWishlistToggle: (String, String?, Boolean, Double) -> Unit, private val model: ProductItemUiModel) : (Boolean) -> Unit {
    /**
     * Forwards isFavorite as the Boolean argument, between merchantId and model.price.
     */
    override fun invoke(isFavorite: Boolean) = onWishlistToggle(model.productId, model.merchantId, isFavorite, model.price)
}
